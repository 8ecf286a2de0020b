/*
 * Sends an entity through CommunicationAdapter on a fresh background thread; sendToServer builds a
 * new ThreadUtils each time, so calls never share the stored entity field.
 */
package com.renrirex.safetyseat2.utils;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.net.interfaces.DBEntity;

public class ThreadUtils {
	private DBEntity dbentity;
	public static void sendToServer(DBEntity dbentity) {
		getInstance().newThreadsendToServer(dbentity);

	}

	public void newThreadsendToServer(DBEntity dbentity) {
		this.dbentity = dbentity;
		new Thread() {
			public void run() {
				CommunicationAdapter.DoInstruction(ThreadUtils.this.dbentity);
				super.run();
			}
		}.start();
	}

	public static ThreadUtils getInstance() {
		return new ThreadUtils();
	}
}
