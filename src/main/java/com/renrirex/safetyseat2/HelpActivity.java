/*
 * One screen with two views, a list of help titles and a scrolling content pane, swapped by
 * visibility. onCreate registers the receiver and requests the list through the shared
 * DBUtils.queryhelplist. The reply is parsed into two parallel lists, helpids and titles, which
 * stay aligned with the adapter rows. Tapping a title puts its id into DBUtils.queryhelpcontent
 * and sends it; the content reply hides the list and shows the pane. back() reverses that swap,
 * and it closes the screen only when the list is already showing.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.net.interfaces.QueryHelpContent;
import com.renrirex.safetyseat2.net.interfaces.QueryHelpList;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助界面：显示帮助标题列表（query-help-list），点击一项显示其内容（query-help-content）。
 */
public class HelpActivity extends Activity implements OnClickListener {

	private TextView title;
	private ListView listview;
	private View contentscroll;
	private TextView helpcontent;
	/**
	 * helpids and titles are filled together in initList, so row i maps to helpids.get(i); the two
	 * lists must stay the same length.
	 */
	private List<String> helpids = new ArrayList<String>();
	private List<String> titles = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_layout);
		initView();
		initReceiver();
		ThreadUtils.sendToServer(DBUtils.queryhelplist);
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		contentscroll = findViewById(R.id.help_content_scroll);
		helpcontent = (TextView) findViewById(R.id.help_content);
		listview = (ListView) findViewById(R.id.help_listview);
		// The adapter wraps the titles list itself, so initList changes that list in place and
		// only has to call notifyDataSetChanged.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header changes as soon as the row is tapped, but the content pane appears
				// only when the QueryHelpContent broadcast arrives.
				title.setText(titles.get(position));
				DBUtils.queryhelpcontent.setHelp_id(helpids.get(position));
				ThreadUtils.sendToServer(DBUtils.queryhelpcontent);
			}
		});
	}

	/** 服务器在 help_id 中返回列表的 JSON 文本：[{help_id, title}, ...] */
	private void initList() {
		// Clearing first means a second list reply replaces the rows instead of adding to them.
		// For example, [{"help_id":"3","title":"A"}] gives helpids ["3"] and titles ["A"], and a
		// missing key becomes "" through optString.
		helpids.clear();
		titles.clear();
		try {
			JSONArray array = new JSONArray(DBUtils.queryhelplist.getHelp_id());
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				helpids.add(obj.optString("help_id"));
				titles.add(obj.optString("title"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This runs even after a parse error, so the list shows whatever was parsed before the
		// error, which may be nothing.
		adapter.notifyDataSetChanged();
	}

	/** 从内容返回列表，已在列表时关闭页面 */
	private void back() {
		// The pane's visibility is the only record of which view is showing.
		if (contentscroll.getVisibility() == View.VISIBLE) {
			contentscroll.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			title.setText("帮助");
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			back();
		}
	}

	@Override
	public void onBackPressed() {
		// The Back key takes the same two-step path as the on-screen back button instead of
		// closing at once.
		back();
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils.createIntentFilterAction(QueryHelpList.class)); // 帮助列表
		filter.addAction(Utils.createIntentFilterAction(QueryHelpContent.class)); // 帮助内容
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Utils.createIntentFilterAction(QueryHelpList.class))) {
				initList();
			} else if (action.equals(Utils.createIntentFilterAction(QueryHelpContent.class))) {
				helpcontent.setText(DBUtils.queryhelpcontent.getHelp_content());
				listview.setVisibility(View.GONE);
				contentscroll.setVisibility(View.VISIBLE);
			}
		}
	};
}
