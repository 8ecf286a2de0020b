// Stand-in for the Easemob chat SDK (push messages), backed by the chat relay of the stand-in server (stubs/server).
package com.easemob;

/** Told when the relay is reached after login and when it stops being reachable; called on a background thread. */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
