/*
 * Shows the personal page: user name, date, a battery gauge and a six-entry menu that opens other
 * activities. Name and battery level come from static DBUtils records. onCreateView binds views,
 * fills the menu and registers a receiver; onStart and later broadcasts repaint from those
 * records, and onDestroy unregisters the receiver. The avatar is taken from
 * YunStorageUtils.usericons by matching the stored user id.
 */
package com.renrirex.safetyseat2.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrirex.safetyseat2.AboutMeActivity;
import com.renrirex.safetyseat2.FeedBackActivity;
import com.renrirex.safetyseat2.HelpActivity;
import com.renrirex.safetyseat2.PersonalInfoActivity;
import com.renrirex.safetyseat2.SettingActivity;
import com.renrirex.safetyseat2.UpdateActivity;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.net.interfaces.QueryAlertState;
import com.renrirex.safetyseat2.net.interfaces.QueryUserProfile;
import com.renrirex.safetyseat2.utils.PhotoFrame;
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseat2.utils.YunStorageUtils;
import com.renrirex.safetyseatnative2.R;

import java.util.Calendar;

/**
 * 我的fragment
 * 
 */
public class MeFragment extends Fragment {
	public static boolean ALERT_BATTERY = false;
	/**
	 * Battery percentage at or below which initBattery switches to the red drawable and text
	 * colour. It is read on every call, so a change applies on the next repaint.
	 */
	public static int ALERT_BATTERY_PERCENT = 15;
	private TextView user_name;
	private PhotoFrame photoshow;
	private ListView melistview;
	private ProgressBar battery_per;
	private TextView current_day;
	private TextView bat_percent_desc;
	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.me_layout, null);
		initViews();
		initListView();
		initReceiver();
		return mView;
	}

	@Override
	public void onStart() {
		initData();
		refreshIcon();
		super.onStart();
	}

	private void initViews() {
		user_name = (TextView) mView.findViewById(R.id.user_name);
		photoshow = (PhotoFrame) mView.findViewById(R.id.photo_show);
		melistview = (ListView) mView.findViewById(R.id.me_listview);
		battery_per = (ProgressBar) mView.findViewById(R.id.battery_per);
		bat_percent_desc = (TextView) mView.findViewById(R.id.bat_percent_desc);

		final View batterylayout = mView.findViewById(R.id.battery_layout);
		/**
		 * 在任意时刻该View树中视图的可见性，焦点，触摸模式；在View树中的主线程和任意线程之间分发时触发的回调函数都会改变
		 */
		ViewTreeObserver vto = batterylayout.getViewTreeObserver();
		/**
		 * 当一个布局中在视图中的可见性，焦点，触摸模式改变时触发的回调接口
		 */
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			// Runs on every layout pass, since the listener is never removed. It pads the layout
			// so its content is 2.3 times as wide as it is tall and centred, then insets the bar
			// by 1/30 on the left and 1/12 on the right of that width. For example, width 300 and
			// height 100 give content 230, side padding 35, and bar padding 7 and 19.
			@Override
			public void onGlobalLayout() {
				float height = batterylayout.getHeight();
				float width = batterylayout.getWidth();

				int paddingleftandright = (int) ((width - height * 2.3f) / 2.0f);
				batterylayout.setPadding(paddingleftandright, 0,
						paddingleftandright, 0);

				float imgwidth = height * 2.3f;
				battery_per.setPadding((int) (imgwidth / 30.0f), 0,
						(int) (imgwidth / 12.0f), 0);
			}
		});

		Calendar calendar = Calendar.getInstance();
		current_day = (TextView) mView.findViewById(R.id.current_day);
		// Month is 0-based, hence the +1, giving text such as 3月5 with no day suffix.
		current_day.setText(calendar.get(Calendar.MONTH) + 1 + "月"
				+ calendar.get(Calendar.DAY_OF_MONTH));
	}

	private void initListView() {
		melistview.setAdapter(new MyAdapter());
		melistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions follow the order of the me_fragment_list_item array. Settings is
				// started through the activity with request code 10, so its result reaches the
				// activity's onActivityResult rather than this fragment.
				switch (position) {
				case 0:
					getActivity().startActivity(
							new Intent(getActivity(),
									PersonalInfoActivity.class));
					break;
				case 1:
					getActivity().startActivityForResult(
							new Intent(getActivity(), SettingActivity.class),
							10);
					break;
				case 2:
					getActivity().startActivity(
							new Intent(getActivity(), FeedBackActivity.class));
					break;
				case 3:
					getActivity().startActivity(
							new Intent(getActivity(), HelpActivity.class));
					break;
				case 4:
					getActivity().startActivity(
							new Intent(getActivity(), UpdateActivity.class));
					break;
				case 5:
					getActivity().startActivity(
							new Intent(getActivity(), AboutMeActivity.class));
					break;
				}
			}
		});
	}

	/**
	 * Reads the avatar from a fixed external-storage path; if decoding yields null, the current
	 * picture stays.
	 */
	private void initUserIcon() {
		Bitmap bm = BitmapFactory
				.decodeFile("/sdcard/SafetySeat/user_icon.png");
		if (bm != null) {
			photoshow.setImageBitmap(bm);
		}
	}

	public void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils
				.createIntentFilterAction(QueryAlertState.class));
		filter.addAction(Utils
				.createIntentFilterAction(QueryUserProfile.class));
		// A plain action string rather than a class-derived name; onReceive compares against this
		// same literal.
		filter.addAction("com.renrirex.safetyseat2.getusericon");
		getActivity().registerReceiver(receiver, filter);
	}

	public void initData() {
		initBattery(battery_per, bat_percent_desc);
		// 未命名 is shown when the stored name fails Utils.notNull or is the text null.
		String uname = "未命名";
		if(Utils.notNull(DBUtils.queryuserprofile.getUser_name())
			&& !DBUtils.queryuserprofile.getUser_name().equalsIgnoreCase("null")){
			uname = DBUtils.queryuserprofile.getUser_name();
		}		
		user_name.setText(uname);
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Utils
					.createIntentFilterAction(QueryAlertState.class))) {
				/** 电池 **/
				initBattery(battery_per, bat_percent_desc);
			} else if (action.equals(Utils
					.createIntentFilterAction(QueryUserProfile.class))) {
				/** 用户信息 **/
				initData();
			} else if (action.equals("com.renrirex.safetyseat2.getusericon")) {
				/** 获取用户头像 **/
				refreshIcon();
			}
		}
	};

	private void refreshIcon() {
		// Compares each cached icon's numeric user id, as a string, with the stored profile id.
		// Nothing changes without personalinfo or a match, and with several matches the last one
		// wins.
		for (int i = 0; i < YunStorageUtils.usericons.size(); i++) {
			int id = YunStorageUtils.usericons.get(i).getUserId();
			if (DBUtils.personalinfo != null
					&& Utils.notNull(DBUtils.personalinfo.getUser_id())
					&& DBUtils.personalinfo.getUser_id().equals(id + "")) {
				photoshow.setImageBitmap(YunStorageUtils.usericons.get(i)
						.getBitmap());
			}
		}
	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private String[] showname;

		public MyAdapter() {
			super();
			inflater = LayoutInflater.from(SafetySeatsApplication.getContext());
			showname = SafetySeatsApplication.getContext().getResources()
					.getStringArray(R.array.me_fragment_list_item);
		}

		@Override
		public int getCount() {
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
			// Inflates a fresh row on every call instead of reusing convertView; the list is
			// exactly as long as the string array.
			View view = inflater.inflate(R.layout.list_item_right_arrow, parent,
					false);
			TextView nameshow = (TextView) view.findViewById(R.id.name_show);
			nameshow.setText(showname[position]);
			return view;
		}
	}

	/**
	 * Truncates the stored percentage, so 15.7 becomes 15, which equals the default threshold and
	 * turns red. Returns 0 and leaves the views unchanged when the stored value is null or
	 * bat_percent_desc is null. A non-numeric value makes parseDouble throw.
	 */
	public static int initBattery(ProgressBar battery_per, TextView bat_percent_desc) {
		int batteryper = 0;
		if (DBUtils.queryalertstate.getBattery_per() != null
				&& bat_percent_desc != null) {
			batteryper = (int) Double.parseDouble(DBUtils.queryalertstate
					.getBattery_per());
			battery_per.setProgress(batteryper);
			bat_percent_desc.setText(batteryper + "%");
			if (batteryper <= ALERT_BATTERY_PERCENT) {
				battery_per.setProgressDrawable(SafetySeatsApplication
						.getContext().getResources()
						.getDrawable(R.drawable.progress_battery_red));
				bat_percent_desc.setTextColor(SafetySeatsApplication
						.getContext().getResources()
						.getColor(R.color.battery_red));
			} else {
				battery_per.setProgressDrawable(SafetySeatsApplication
						.getContext().getResources()
						.getDrawable(R.drawable.progress_battery_green));
				bat_percent_desc.setTextColor(SafetySeatsApplication
						.getContext().getResources()
						.getColor(R.color.battery_green));
			}
		}
		return batteryper;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		getActivity().unregisterReceiver(receiver);
	}

}
