package com.renrirex.safetyseat2.adapters;

import com.renrirex.safetyseat2.utils.SafetySeatsApplication;
import com.renrirex.safetyseat2.utils.ServerStateResult;
import com.renrirex.safetyseatnative2.R;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends requests to the server's /api address over HTTP.
 */
public class HTTPCommunicator {

	private static final int CONNECT_TIMEOUT = 5 * 1000;
	private static final int READ_TIMEOUT = 15 * 1000;

	private static HTTPCommunicator mInstance;

	public static synchronized HTTPCommunicator getInstance() {
		if (mInstance == null) {
			mInstance = new HTTPCommunicator();
		}
		return mInstance;
	}

	/**
	 * The server address, the string resource server_url.
	 */
	public static String getServerUrl() {
		return SafetySeatsApplication.getContext().getString(R.string.server_url);
	}

	/**
	 * POSTs the fields form-encoded in UTF-8 to the server's /api and appends the reply body to
	 * out. Returns 0 when a reply came back, -3 on a timeout and -99 when the server cannot be
	 * reached.
	 */
	public int CommunicateWithServer(List<NameValuePair> params, StringBuffer out) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder();
			for (NameValuePair pair : params) {
				if (form.length() > 0) {
					form.append('&');
				}
				form.append(URLEncoder.encode(pair.getName(), "UTF-8"));
				form.append('=');
				form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			byte[] body = form.toString().getBytes("UTF-8");

			conn = (HttpURLConnection) new URL(getServerUrl() + "/api").openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream os = conn.getOutputStream();
			try {
				os.write(body);
			} finally {
				os.close();
			}

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			copy(conn.getInputStream(), baos);
			out.append(new String(baos.toByteArray(), "UTF-8"));
			return ServerStateResult.SUCCESS;
		} catch (SocketTimeoutException e) {
			return ServerStateResult.TIMEOUT;
		} catch (IOException e) {
			return ServerStateResult.NETWORK_ERROR;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Copies the whole input to the output and closes both; the server's replies, avatars and
	 * update packages are read this way.
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
