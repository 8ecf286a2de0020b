/*
 * Shows the version-update screen: a status text taken from the shared querynewversion result in
 * DBUtils, a fixed bullet list, a "know more" button and an update button. The receiver refreshes
 * the status whenever the QueryNewVersion broadcast arrives, so a version check that finishes
 * after the screen opens still shows up. Pressing update compares the server's new_version with
 * ConstantVal.version_code, which StartActivity sets. AutoUpdate's dialog opens with the download
 * URL only when the two differ.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.net.interfaces.QueryNewVersion;
import com.renrirex.safetyseat2.utils.AutoUpdate;
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

/**
 * 版本更新界面
 */
public class UpdateActivity extends Activity implements OnClickListener {

	public static final String ACTION_UPDATE = "com.renrirex.safetyseats2.action.update";

	private TextView versionstate;// 新版本状态
	private View img_back;
	private View knowmore;// 了解更多
	private ListView listview;
	private View toupdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_layout);
		initView();
		initReceiver();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		img_back = findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		versionstate = (TextView) findViewById(R.id.version_state);
		// This is whatever querynewversion holds when the screen opens; the receiver replaces it
		// when a newer result is broadcast.
		versionstate.setText(DBUtils.querynewversion.getContent());
		
		listview = (ListView) findViewById(R.id.update_listview);
		listview.setAdapter(new MyAdapter());
		
		knowmore = findViewById(R.id.know_more);
		knowmore.setOnClickListener(this);
		toupdate = findViewById(R.id.to_update);
		toupdate.setOnClickListener(this);
	}
	
	private void initReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils.createIntentFilterAction(QueryNewVersion.class)); // 版本检查
		// Paired with unregisterReceiver in onDestroy, before super.onDestroy runs.
		registerReceiver(receiver, filter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.img_back:
			finish();
			break;
		case R.id.know_more: // 了解更多
			// ACTION_VIEW with an http Uri hands the page to whichever installed app handles web
			// links.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("http://weibo.com/u/0000000000"));
			startActivity(intent);
			break;
		case R.id.to_update:// 去更新
			// With an empty new_version, pressing update does nothing and shows no message.
			if (Utils.notNull(DBUtils.querynewversion.getNew_version())) {
				// Only the server value is trimmed; for example, a server value "2.1 " against a
				// local "2.1" counts as up to date. A null version_code never matches, so the
				// dialog opens.
				if (DBUtils.querynewversion.getNew_version().trim()
						.equals(ConstantVal.version_code)) {
					Toast.makeText(this, "已是最新版本！", Toast.LENGTH_SHORT).show();
				} else {
					AutoUpdate update = new AutoUpdate(this,
							DBUtils.querynewversion.getDownload_url());
					update.showUpdateDialog();
				}
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private class MyAdapter extends BaseAdapter {

		/**
		 * The inflater and the string array come from the application context, not from this
		 * activity.
		 */
		private LayoutInflater inflater = LayoutInflater
				.from(SafetySeatsApplication.getContext());
		private String[] showname = SafetySeatsApplication.getContext()
				.getResources().getStringArray(R.array.update_list_item);

		@Override
		public int getCount() {
			// There is one row per entry in update_list_item; getItem and getItemId both just
			// return the position.
			return showname.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, with parent passed only for layout parameters
			// (attach is false).
			View view = inflater.inflate(R.layout.list_item_left_point, parent, false);
			TextView nameshow = (TextView) view.findViewById(R.id.name_show);
			// Each entry is shown with a bullet prefix, so an entry X appears as " • X".
			nameshow.setText(" • " + showname[position]);
			return view;
		}

	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Utils.createIntentFilterAction(QueryNewVersion.class))) { // 版本检查
				// onReceive runs on the main thread, so the TextView can be updated directly.
				versionstate.setText(DBUtils.querynewversion.getContent());
			}
		}
	};
}
