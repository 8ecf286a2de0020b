// Stand-in for the Easemob chat SDK (push messages), backed by the chat relay of the stand-in server (stubs/server).
package com.easemob.chat;

/** Chat settings: the stand-in shows no notifications, so there is nothing to set. */
public class EMChatOptions {

    public void setShowNotificationInBackgroud(boolean show) {
    }
}
