/*
 * Sends an entity to the server on a new background thread through
 * CommunicationAdapter.DoInstruction, saves it with DBUtils.db.updateOrInsert on the caller's
 * thread, or does both. In Set, the save starts right after the thread, so it can finish before,
 * during or after the server call.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.database.DBUtils;

public class InterfaceHelper {
	public static void SetToServer(final DBEntity entity) {
		new Thread() {
			@Override
			public void run() {
				CommunicationAdapter.DoInstruction(entity);
				super.run();
			}
		}.start();
	}

	public static void SetToDB(final DBEntity entity) {
		DBUtils.db.updateOrInsert(entity);
	}

	public static void Set(final DBEntity entity) {
		SetToServer(entity);
		SetToDB(entity);
	}
}
