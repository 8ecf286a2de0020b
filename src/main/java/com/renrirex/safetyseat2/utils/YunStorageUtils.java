package com.renrirex.safetyseat2.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.renrirex.safetyseat2.adapters.HTTPCommunicator;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.entitys.UserIconData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 用户头像云存储：按用户编号上传和下载头像(PNG)，下载的头像缓存在usericons中。
 */
public class YunStorageUtils {

	private static final String ACTION_GET_USER_ICON = "com.renrirex.safetyseat2.getusericon";

	/**
	 * One entry per user. Screens walk it by index on the UI thread while downloads replace
	 * entries, hence copy-on-write.
	 */
	public static List<UserIconData> usericons = new CopyOnWriteArrayList<UserIconData>();

	/**
	 * Downloads the avatar of each user id on a background thread and puts it into usericons,
	 * replacing that user's earlier entry. Users without an avatar keep their entry, if any. When
	 * all are done, "com.renrirex.safetyseat2.getusericon" is broadcast.
	 */
	public static void getUserIcon(Set<String> ids) {
		final List<String> userids = new ArrayList<String>(ids);
		new Thread() {
			public void run() {
				for (String userid : userids) {
					int id = Utils.getInt(userid);
					try {
						byte[] png = download(id);
						if (png != null) {
							putUserIcon(id, BitmapFactory.decodeByteArray(png, 0, png.length));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				SafetySeatsApplication.getContext().sendBroadcast(new Intent(ACTION_GET_USER_ICON));
				super.run();
			}
		}.start();
	}

	/**
	 * Stores png as the current user's avatar. The cached entry is updated at once, so the
	 * caller can show it; the upload runs on a background thread and, when it succeeds,
	 * "com.renrirex.safetyseat2.getusericon" is broadcast.
	 */
	public static void uploadHead(final byte[] png) {
		final int id = Utils.getInt(DBUtils.personalinfo.getUser_id());
		putUserIcon(id, BitmapFactory.decodeByteArray(png, 0, png.length));
		new Thread() {
			public void run() {
				try {
					if (upload(id, png)) {
						SafetySeatsApplication.getContext().sendBroadcast(new Intent(ACTION_GET_USER_ICON));
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				super.run();
			}
		}.start();
	}

	/**
	 * Replaces the entry of the user, or adds one when there is none.
	 */
	private static synchronized void putUserIcon(int id, Bitmap bitmap) {
		UserIconData data = new UserIconData(id, bitmap);
		for (int i = 0; i < usericons.size(); i++) {
			if (usericons.get(i).getUserId() == id) {
				usericons.set(i, data);
				return;
			}
		}
		usericons.add(data);
	}

	private static HttpURLConnection open(int id) throws IOException {
		URL url = new URL(HTTPCommunicator.getServerUrl() + "/avatar?user_id=" + id);
		return (HttpURLConnection) url.openConnection();
	}

	/**
	 * The user's PNG bytes, or null when the storage has none for them.
	 */
	private static byte[] download(int id) throws IOException {
		HttpURLConnection conn = open(id);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			HTTPCommunicator.copy(conn.getInputStream(), baos);
			return baos.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	private static boolean upload(int id, byte[] png) throws IOException {
		HttpURLConnection conn = open(id);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "image/png");
			OutputStream os = conn.getOutputStream();
			try {
				os.write(png);
			} finally {
				os.close();
			}
			return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}
}
