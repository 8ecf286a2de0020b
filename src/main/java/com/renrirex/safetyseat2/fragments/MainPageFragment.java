/*
 * Shows the home page: a date title, four cabin readings, a seat-occupancy tile, an environment
 * score and a user icon whose picture reflects alert or driving state. Every value comes from
 * static records held on DBUtils. onCreateView binds views, registers one receiver and hands the
 * icon and system services to ModeUtil. After that, onStart and each matching broadcast repaint
 * from those records. Taps on the icon post messages to ModeUtil.usericonhandler, and onStop
 * copies the driving state into ConstantVal.drivingflag so the next onStart can restore the car
 * icon.
 */
package com.renrirex.safetyseat2.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.safetyseat2.CarEnvironmentActivity;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.myviews.MySurfaceView;
import com.renrirex.safetyseat2.net.interfaces.QueryAlertState;
import com.renrirex.safetyseat2.net.interfaces.QueryAllThreshold;
import com.renrirex.safetyseat2.net.interfaces.QueryCarEnvironmentData;
import com.renrirex.safetyseat2.net.interfaces.QuerySeatOccState;
import com.renrirex.safetyseat2.pullrefresh.utils.PullToRefreshScrollView;
import com.renrirex.safetyseat2.utils.ModeUtil;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

import java.util.Calendar;

/**
 * 首页
 * 
 */
public class MainPageFragment extends Fragment implements View.OnClickListener {
	private TextView title;

	private ImageView humi_bg;
	private ImageView pm25_bg;
	private ImageView temp_bg;
	private ImageView co_bg;
	private ImageView seatocc_bg;
	/**
	 * Gauge that receives the environment score in initCarEnvironmentScore.
	 */
	private MySurfaceView surfaceview;
	private TextView tv_humi_val;
	private TextView tv_pm25_val;
	private TextView tv_temp_val;
	private TextView tv_co_val;
	private TextView tv_seatocc_val;
	private TextView air_quality;
	private ImageView userIcon;
	private View envirreport;
	private PullToRefreshScrollView mPullScrollView;
	private View mView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		// Runs after onCreateView has bound userIcon. An urgent button press or forgotten-child
		// flag outranks driving mode. When neither is set and drivingflag is false, the icon and
		// icon state are left as they were.
		if (Utils.getBoolean(DBUtils.queryalertstate.getUrgent_button())
				|| Utils.getBoolean(DBUtils.queryalertstate
						.getChild_forgotten())) {
			userIcon.setImageResource(R.drawable.alert);
			ConstantVal.setIconState(ConstantVal.iconUrgent);
		} else {
			if (ConstantVal.drivingflag) {
				userIcon.setImageResource(R.drawable.car0);
				ConstantVal.setIconState(ConstantVal.iconDriving);
				ConstantVal.setIsDriving(ConstantVal.drivingflag);
			}
		}
		initQuerycarenvironmentdata();
		initQuerySeatOcc();
		initCarEnvironmentScore();
		initBGColor();
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.mainpage_layout, null);
		initViews();
		initReceiver();
		initMode();
		return mView;
	}

	private void initViews() {
		title = (TextView) mView.findViewById(R.id.title);
		// Builds a title such as 周三，3月5日. Calendar numbers Sunday as 1 through Saturday as 7, so
		// case 1 appends 日 and case 4 appends 三.
		StringBuilder titlestr = new StringBuilder("周");
		Calendar calendar = Calendar.getInstance();
		int weekday = calendar.get(Calendar.DAY_OF_WEEK);
		switch (weekday) {
		case 1:
			titlestr.append("日，");
			break;
		case 2:
			titlestr.append("一，");
			break;
		case 3:
			titlestr.append("二，");
			break;
		case 4:
			titlestr.append("三，");
			break;
		case 5:
			titlestr.append("四，");
			break;
		case 6:
			titlestr.append("五，");
			break;
		case 7:
			titlestr.append("六，");
			break;
		}
		// Calendar.MONTH counts from 0, so March reads 2 and the +1 gives 3.
		titlestr.append(calendar.get(Calendar.MONTH) + 1 + "月");
		titlestr.append(calendar.get(Calendar.DAY_OF_MONTH) + "日");
		title.setText(titlestr);

		tv_humi_val = (TextView) mView.findViewById(R.id.tv_humi_val);
		tv_co_val = (TextView) mView.findViewById(R.id.tv_co_val);
		tv_pm25_val = (TextView) mView.findViewById(R.id.tv_pm25_val);
		tv_temp_val = (TextView) mView.findViewById(R.id.tv_temp_val);
		tv_seatocc_val = (TextView) mView.findViewById(R.id.tv_seatocc);
		air_quality = (TextView) mView.findViewById(R.id.air_quality);
		envirreport = mView.findViewById(R.id.envirreport);
		envirreport.setOnClickListener(this);

		surfaceview = (MySurfaceView) mView.findViewById(R.id.mysurfaceview);
		userIcon = (ImageView) mView.findViewById(R.id.usericon);
		userIcon.setOnClickListener(this);

		humi_bg = (ImageView) mView.findViewById(R.id.humi_bg);
		co_bg = (ImageView) mView.findViewById(R.id.co_bg);
		seatocc_bg = (ImageView) mView.findViewById(R.id.seatocc_bg);
		pm25_bg = (ImageView) mView.findViewById(R.id.pm25_bg);
		temp_bg = (ImageView) mView.findViewById(R.id.temp_bg);
	}

	/**
	 * Each action is derived from a query class, so onReceive must compare against the same
	 * Utils.createIntentFilterAction strings. The receiver is registered on the activity and
	 * unregistered in onDestroy.
	 */
	public void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils
				.createIntentFilterAction(QueryCarEnvironmentData.class));
		filter.addAction(Utils.createIntentFilterAction(QueryAllThreshold.class));
		filter.addAction(Utils.createIntentFilterAction(QuerySeatOccState.class));
		filter.addAction(Utils.createIntentFilterAction(QueryAlertState.class));
		getActivity().registerReceiver(receiver, filter);
	}

	/**
	 * Publishes the location manager, a full wake lock and the user icon through ModeUtil statics
	 * so code driven by usericonhandler can reach them. The wake lock is only created here, not
	 * acquired. This must run after initViews so that userIcon is set.
	 */
	public void initMode() {
		ModeUtil.locationManager = (LocationManager) getActivity()
				.getSystemService(Context.LOCATION_SERVICE);
		ModeUtil.wakeLock = ((PowerManager) getActivity().getSystemService(
				Context.POWER_SERVICE)).newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "wake lock");
		ModeUtil.userIcon = userIcon;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.envirreport) {
			startActivity(new Intent(getActivity(), CarEnvironmentActivity.class));
		} else if (id == R.id.usericon) {
			// Acts on the icon state. Driving sends turnDrivingMode directly, and normal asks for
			// confirmation before sending the same message. Urgent sends message 5 and stores the
			// update time of the latest environment reading as ConstantVal.alarmId.
			if (ConstantVal.getIconState() == ConstantVal.iconDriving) {
				ModeUtil.usericonhandler
						.sendEmptyMessage(ConstantVal.turnDrivingMode);
			} else if (ConstantVal.getIconState() == ConstantVal.iconNormal) {
				new AlertDialog.Builder(getActivity())
				.setTitle("驾驶模式")
				.setMessage("是否需要开启驾驶模式")
				.setNegativeButton("取消", null)
				.setPositiveButton("开启",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								ModeUtil.usericonhandler
										.sendEmptyMessage(ConstantVal.turnDrivingMode);
							}
						}).show();
			} else if (ConstantVal.getIconState() == ConstantVal.iconUrgent) {

				ModeUtil.usericonhandler
						.sendEmptyMessage(5);
				ConstantVal.alarmId = DBUtils.querycarenvironmentdata.getData_update_time();
			}
		}
	}

	private void initQuerycarenvironmentdata() {
		// Bounds per reading are temperature -20..60, humidity 5..99, pm25 7..999 and CO 0..500.
		// The raw value is also passed as the fallback, so an out-of-range reading is clamped to
		// the nearest bound: humidity 120 shows 99 and humidity 2 shows 5.
		int tempval = doubleToInt(DBUtils.querycarenvironmentdata.getTemperature_value(), 60, -20, DBUtils.querycarenvironmentdata.getTemperature_value());
		int humival = doubleToInt(DBUtils.querycarenvironmentdata.getHumidity_value(), 99, 5,  DBUtils.querycarenvironmentdata.getHumidity_value());
		int pm25val = doubleToInt(DBUtils.querycarenvironmentdata.getPm25_value(), 999, 7, DBUtils.querycarenvironmentdata.getPm25_value());
		int coval = doubleToInt(DBUtils.querycarenvironmentdata.getCo_value(), 500, 0, DBUtils.querycarenvironmentdata.getCo_value());
		tv_temp_val.setText(tempval+"");
		tv_humi_val.setText(humival+"");
		tv_pm25_val.setText(pm25val+"");
		tv_co_val.setText(coval+"");
	}

	/**
	 * Parses a decimal string and truncates it toward zero, so "12.9" gives 12. Null, empty or the
	 * text "null" give 0 before the range check. If the result is outside [min, max], defaultValue
	 * is used instead, parsed the same way and brought into [min, max], so a reading of 65 with
	 * max 60 shows 60. For pm25 with min 7, a null value becomes 0, falls back to the same null
	 * default, and ends as 0.
	 */
	public static int doubleToInt(String value, int max, int min, String defaultValue) {
		int result;
		if (Utils.notNull(value) && !value.equalsIgnoreCase("null")) {
			result = (int) Double.parseDouble(value);
		} else {
			result = 0;
		}
		if (result < min || result > max) {
			if (Utils.notNull(defaultValue) && !defaultValue.equalsIgnoreCase("null")) {
				result = Math.max(min, Math.min(max, (int) Double.parseDouble(defaultValue)));
			} else {
				result = 0;
			}
		}
		return result;
	}

	/**
	 * Turns a warning level string into 0, 1 or 2. A missing value or the text null gives 0, and
	 * any other integer outside 0..2 also becomes 0, so initBGColor paints it green. Text that is
	 * not a plain integer, such as 1.0, makes Integer.parseInt throw NumberFormatException.
	 */
	private int getInt(String value){
		int level = 0;
		if(Utils.notNull(value) && !value.equalsIgnoreCase("null")){
			level = Integer.parseInt(value);
		}else{
			return 0;
		}
		if(level > 2 || level < 0){
			level = 0;
		}
		return level;
	}

	/**
	 * Refreshes only what a broadcast concerns: environment data repaints readings and score, and
	 * thresholds repaint readings only. Seat state repaints the seat tile, and alert state updates
	 * the icon and tile colours.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Utils
					.createIntentFilterAction(QueryCarEnvironmentData.class))) {
				initQuerycarenvironmentdata();
				initCarEnvironmentScore();
			} else if (action.equals(Utils
					.createIntentFilterAction(QueryAllThreshold.class))) {
				initQuerycarenvironmentdata();
			} else if (action.equals(Utils
					.createIntentFilterAction(QuerySeatOccState.class))) {
				initQuerySeatOcc();
			} else if (action.equals(Utils
					.createIntentFilterAction(QueryAlertState.class))) {
				// Emergency uses the same pair of flags that onStart checks. Message 5 is sent
				// only when the alert has cleared while the icon still shows the urgent state, so
				// a quiet alert broadcast in normal or driving state leaves the icon alone.
				boolean emergency = false;
				if(Utils.getBoolean(DBUtils.queryalertstate.getChild_forgotten())
					|| Utils.getBoolean(DBUtils.queryalertstate.getUrgent_button())){
					emergency = true;
				}
				if (emergency) {
					ModeUtil.usericonhandler.sendEmptyMessage(ConstantVal.imageTOUrgent);
				} else if (!emergency
						&& ConstantVal.getIconState() == ConstantVal.iconUrgent) {
					ModeUtil.usericonhandler.sendEmptyMessage(5);
				}
				initBGColor();
			}
		}
	};

	/**
	 * Level 2 paints red, 1 paints orange, and anything else, including 0, paints green,
	 * separately for temperature, humidity, pm25 and CO.
	 */
	private void initBGColor() {
		int templevel = getInt(DBUtils.queryalertstate.getTemperature_warn_level());
		if (templevel == 2) {
			temp_bg.setImageResource(R.drawable.temp_bg_red);
		} else if (templevel == 1) {
			temp_bg.setImageResource(R.drawable.temp_bg_orange);
		} else {
			temp_bg.setImageResource(R.drawable.temp_bg_green);
		}
		int humilevel = getInt(DBUtils.queryalertstate.getHumidity_warn_level());
		if (humilevel == 2) {
			humi_bg.setImageResource(R.drawable.humi_bg_red);
		} else if (humilevel == 1) {
			humi_bg.setImageResource(R.drawable.humi_bg_orange);
		} else {
			humi_bg.setImageResource(R.drawable.humi_bg_green);
		}
		int pm25level = getInt(DBUtils.queryalertstate.getPm25_warn_level());
		if (pm25level == 2) {
			pm25_bg.setImageResource(R.drawable.pm25_bg_red);
		} else if (pm25level == 1) {
			pm25_bg.setImageResource(R.drawable.pm25_bg_orange);
		} else {
			pm25_bg.setImageResource(R.drawable.pm25_bg_green);
		}
		int colevel = getInt(DBUtils.queryalertstate.getCo_warn_level());
		if (colevel == 2) {
			co_bg.setImageResource(R.drawable.co_bg_red);
		} else if (colevel == 1) {
			co_bg.setImageResource(R.drawable.co_bg_orange);
		} else {
			co_bg.setImageResource(R.drawable.co_bg_green);
		}
	}

	private void initQuerySeatOcc() {
		// Boolean.parseBoolean is true only for the text true in any letter case, so null or any
		// other text shows OFF.
		boolean flag = Boolean.parseBoolean(DBUtils.queryseatoccstate.getSeat_occupied());
		tv_seatocc_val.setText(flag ? "ON" : "OFF");
		if (flag) {
			seatocc_bg.setImageResource(R.drawable.seatocc_on);
		} else {
			seatocc_bg.setImageResource(R.drawable.seatocc_off);
		}
	}

	private void initCarEnvironmentScore() {
		// A null or blank score counts as 0; otherwise the text must be a plain integer for
		// Integer.parseInt. The bands are 80 and up 优, 70–79 良, 60–69 合格 and below 60 较差, so a
		// score of 75 gives 良.
		Integer data = 0;
		if (DBUtils.querycarenvironmentdata.getScore() == null
				|| DBUtils.querycarenvironmentdata.getScore().trim().equals("")) {
			data = 0;
		} else {
			data = Integer.parseInt(DBUtils.querycarenvironmentdata.getScore());
		}
		surfaceview.setData(data);
		// 自定义分数等级
		if (data >= 80) {
			air_quality.setText("优");
		} else if (data >= 70) {
			air_quality.setText("良");
		} else if (data >= 60) {
			air_quality.setText("合格");
		} else {
			air_quality.setText("较差");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
		getActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		// Keeps the driving state across a stop and start, because onStart reads drivingflag to
		// put the car icon back.
		ConstantVal.drivingflag = ConstantVal.getIsDriving();
	}
}
