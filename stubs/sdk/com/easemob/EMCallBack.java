// Stand-in for the Easemob chat SDK (push messages), backed by the chat relay of the stand-in server (stubs/server).
package com.easemob;

/** Result of a chat call; called on a background thread. */
public interface EMCallBack {
    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String message);
}
