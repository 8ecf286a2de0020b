// Stand-in for the Easemob chat SDK (push messages), backed by the chat relay of the stand-in server (stubs/server).
package com.easemob.chat;

import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Logs in at <server>/chat/login, then one daemon thread polls <server>/chat/poll about every
 * second. Each polled message is kept by its msgid and announced with the new-message broadcast
 * (extras "msgid" and "from"). The server address is the app's string resource "server_url".
 */
public class EMChatManager {
    /** onError code when the relay can't be reached or answers badly; also onDisconnected's code. */
    public static final int ERROR_RELAY_UNREACHABLE = -1001;
    /** onError code when the relay refuses the user name or password. */
    public static final int ERROR_LOGIN_REFUSED = -1005;
    private static final long POLL_INTERVAL_MS = 1000;
    private static final int TIMEOUT_MS = 5000;

    private static final EMChatManager instance = new EMChatManager();

    private final Map<String, EMMessage> messages = new ConcurrentHashMap<String, EMMessage>();
    private final List<EMConnectionListener> listeners = new CopyOnWriteArrayList<EMConnectionListener>();
    private final EMChatOptions options = new EMChatOptions();
    private volatile String username;
    private volatile Thread pollThread;
    private boolean connected;

    public static EMChatManager getInstance() {
        return instance;
    }

    /**
     * Unlike the Easemob SDK, which signs in to Easemob's own chat servers, this login posts the
     * name and password as a form to /chat/login on the server named by the app's server_url
     * string, and reports the result on a new thread.
     */
    public void login(final String user, final String pwd, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                try {
                    JSONObject reply = new JSONObject(request("/chat/login",
                            "username=" + URLEncoder.encode(user, "UTF-8")
                                    + "&password=" + URLEncoder.encode(pwd, "UTF-8")));
                    if ("0".equals(reply.optString("state"))) {
                        startPolling(user);
                        callback.onSuccess();
                        return;
                    }
                    code = ERROR_LOGIN_REFUSED;
                    message = reply.optString("message");
                } catch (IOException | JSONException e) {
                    code = ERROR_RELAY_UNREACHABLE;
                    message = String.valueOf(e);
                }
                callback.onError(code, message);
            }
        }, "chat-login").start();
    }

    /** Stops polling; kept messages stay readable. */
    public void logout(boolean unbindDeviceToken) {
        Thread t = pollThread;
        pollThread = null;
        username = null;
        if (t != null) {
            t.interrupt();
        }
        synchronized (this) {
            connected = false;
        }
    }

    /** Messages are kept as they arrive, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public void addConnectionListener(EMConnectionListener listener) {
        listeners.add(listener);
        boolean now;
        synchronized (this) {
            now = connected;
        }
        if (now) {
            listener.onConnected();
        }
    }

    public String getNewMessageBroadcastAction() {
        return "easemob.newmsg." + EMChat.getInstance().context.getPackageName();
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    /** The polled message with that id, or null. */
    public EMMessage getMessage(String msgid) {
        return msgid == null ? null : messages.get(msgid);
    }

    private void startPolling(String user) {
        username = user;
        setConnected(true);
        synchronized (this) {
            if (pollThread != null) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            }, "chat-poll");
            t.setDaemon(true);
            pollThread = t;
            t.start();
        }
    }

    private void poll() {
        Thread me = Thread.currentThread();
        while (pollThread == me) {
            try {
                String user = username;
                if (user != null) {
                    JSONArray list = new JSONArray(request("/chat/poll?username="
                            + URLEncoder.encode(user, "UTF-8"), null));
                    if (pollThread != me) {
                        break;
                    }
                    setConnected(true);
                    for (int i = 0; i < list.length(); i++) {
                        deliver(list.getJSONObject(i));
                    }
                }
            } catch (IOException | JSONException e) {
                if (pollThread == me) {
                    setConnected(false);
                }
            }
            try {
                Thread.sleep(POLL_INTERVAL_MS);
            } catch (InterruptedException e) {
                // logout: the loop condition ends it
            }
        }
    }

    private void deliver(JSONObject m) throws JSONException {
        String msgid = m.getString("msgid");
        String from = m.optString("from");
        Map<String, String> attributes = new HashMap<String, String>();
        JSONObject a = m.optJSONObject("attributes");
        if (a != null) {
            for (Iterator<String> it = a.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!a.isNull(key)) {
                    attributes.put(key, String.valueOf(a.get(key)));
                }
            }
        }
        messages.put(msgid, new EMMessage(attributes));
        Intent intent = new Intent(getNewMessageBroadcastAction());
        intent.putExtra("msgid", msgid);
        intent.putExtra("from", from);
        EMChat.getInstance().context.sendBroadcast(intent);
    }

    private void setConnected(boolean now) {
        synchronized (this) {
            if (connected == now) {
                return;
            }
            connected = now;
        }
        for (EMConnectionListener l : listeners) {
            if (now) {
                l.onConnected();
            } else {
                l.onDisconnected(ERROR_RELAY_UNREACHABLE);
            }
        }
    }

    /** GET (form null) or form-encoded POST to <server><path>; the body of a 200 reply. */
    private static String request(String path, String form) throws IOException {
        Context ctx = EMChat.getInstance().context;
        String server = ctx.getString(ctx.getResources().getIdentifier("server_url", "string", ctx.getPackageName()));
        while (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(server + path).openConnection();
        try {
            c.setConnectTimeout(TIMEOUT_MS);
            c.setReadTimeout(TIMEOUT_MS);
            if (form != null) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = c.getOutputStream();
                out.write(form.getBytes("UTF-8"));
                out.close();
            }
            if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + c.getResponseCode() + " from " + path);
            }
            InputStream in = c.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }
}
