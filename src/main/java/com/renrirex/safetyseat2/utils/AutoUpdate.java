/*
 * Offers an update and installs it. showUpdateDialog shows the release notes, and 确定 starts a
 * background thread that downloads the package from downloadUrl into a file. That thread then
 * posts either the installer launch or a 下载失败 toast back to the main thread through mHandler.
 */
package com.renrirex.safetyseat2.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renrirex.safetyseat2.adapters.HTTPCommunicator;
import com.renrirex.safetyseat2.database.DBUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：提示发现新版本，确定后下载安装包并交给系统安装程序。
 */
public class AutoUpdate {

	private Context mContext;
	private String downloadUrl;
	/** Posts the outcome of the download back to the UI thread */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AutoUpdate(Context context, String downloadUrl) {
		this.mContext = context;
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Shows the release notes of DBUtils.querynewversion with 确定 and 取消. 确定 starts the
	 * download.
	 */
	public void showUpdateDialog() {
		new AlertDialog.Builder(mContext).setTitle("发现新版本")
				.setMessage(DBUtils.querynewversion.getContent())
				.setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startDownload();
					}
				}).show();
	}

	private void startDownload() {
		// Only the application context goes to the thread and the posted tasks, so they do not
		// hold on to mContext while the download runs.
		final Context appContext = mContext.getApplicationContext();
		new Thread() {
			public void run() {
				try {
					// The install is posted only once download has returned; any IOException skips
					// it and posts the toast instead.
					final File apk = download(appContext);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							install(appContext, apk);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(appContext, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				super.run();
			}
		}.start();
	}

	/**
	 * Saves the package into the app's external files folder, under the last part of the address.
	 */
	private File download(Context context) throws IOException {
		// An address ending in /pkg/app.apk gives a file named app.apk; FileOutputStream
		// overwrites an existing file of that name.
		File file = new File(context.getExternalFilesDir(null),
				Uri.parse(downloadUrl).getLastPathSegment());

		HttpURLConnection conn = (HttpURLConnection) new URL(downloadUrl).openConnection();
		try {
			// copy closes both the response stream and the file stream, also when it fails.
			HTTPCommunicator.copy(conn.getInputStream(), new FileOutputStream(file));
		} finally {
			conn.disconnect();
		}
		return file;
	}

	private void install(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Needed because the activity is started from the application context, which has no task
		// of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
