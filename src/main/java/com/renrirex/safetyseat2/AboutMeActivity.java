/*
 * Shows the about text and link held in the shared DBUtils.queryaboutinfo entity. onCreate first
 * fills the two views from whatever that entity already holds, registers for the AppInfo action,
 * and then sends the same entity to the server. When the AppInfo broadcast arrives, the views are
 * filled again from that entity, so the screen updates in place without being rebuilt.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.net.interfaces.AppInfo;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

/**
 * 关于我们：显示服务器返回的介绍文字和网页地址（query-about-info）。
 */
public class AboutMeActivity extends Activity implements OnClickListener {

	private TextView aboutcontent;
	private TextView abouturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, or the platform throws; here it
		// runs even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		findViewById(R.id.img_back).setOnClickListener(this);
		aboutcontent = (TextView) findViewById(R.id.about_content);
		abouturl = (TextView) findViewById(R.id.about_url);
		initData(); // 先显示上次查询的结果
		// The receiver is registered before the request goes out, so a reply that comes back
		// quickly is still heard.
		initReceiver();
		ThreadUtils.sendToServer(DBUtils.queryaboutinfo);
	}

	private void initData() {
		aboutcontent.setText(DBUtils.queryaboutinfo.getAbout_content());
		abouturl.setText(DBUtils.queryaboutinfo.getAbout_url());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils.createIntentFilterAction(AppInfo.class)); // 关于信息
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// This matches the registerReceiver call in onCreate; without it the receiver would
		// outlive the destroyed activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Utils.createIntentFilterAction(AppInfo.class))) {
				initData();
			}
		}
	};
}
