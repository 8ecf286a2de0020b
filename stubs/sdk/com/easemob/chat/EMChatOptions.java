// Stand-in for the Easemob chat SDK (push messages), backed by the chat relay of the stand-in server (stubs/server).
package com.easemob.chat;

/** Chat settings: only held (the stand-in shows no notifications). */
public class EMChatOptions {
    private boolean showNotificationInBackground = true;

    public void setShowNotificationInBackgroud(boolean show) {
        showNotificationInBackground = show;
    }
}
