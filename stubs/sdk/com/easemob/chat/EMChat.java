// Stand-in for the Easemob chat SDK (push messages), backed by the chat relay of the stand-in server (stubs/server).
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    /** The application's context: the chat manager reads the server address and sends broadcasts with it. */
    Context context;

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setAppInited() {
    }
}
