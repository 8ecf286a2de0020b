/*
 * Shows in-car environment figures on one screen: four progress bars with average temperature,
 * humidity, PM2.5 and CO for a week or a month, a percentage with a suggestion text, and four live
 * readings. All of it is read from shared objects in DBUtils rather than fetched here. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, redraws the matching part when
 * an action built by Utils.createIntentFilterAction for the report, grade or data class arrives.
 * The week/month toggle only flips isByWeek and redraws the bars and button styles from the report
 * already in memory.
 */
package com.renrirex.safetyseat2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.fragments.MainPageFragment;
import com.renrirex.safetyseat2.net.interfaces.QueryCarEnvironmentData;
import com.renrirex.safetyseat2.net.interfaces.QueryCarEnvironmentGrade;
import com.renrirex.safetyseat2.net.interfaces.QueryCarEnvironmentReport;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;

public class CarEnvironmentActivity extends Activity implements
		OnClickListener {

	private View mView;
	private TextView top_percent;
	private TextView suggest;

	private View img_back;
	private View zhou_layout;
	private View yue_layout;
	private ImageView zhou_img;
	private ImageView yue_img;
	private TextView zhou_text;
	private TextView yue_text;
	
	
	

	private TextView tv_temp_val;
	private TextView tv_humi_val;
	private TextView tv_pm25_val;
	private TextView tv_co_val;
	
	/**
	 * Chooses which period key, "week" or "month", initEnvironmentBar reads; it starts true, so
	 * the first draw shows the week.
	 */
	private boolean isByWeek = true;
	private ProgressBar pm25;
	private ProgressBar co;
	private ProgressBar temp;
	private ProgressBar humi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = getLayoutInflater();
		mView = inflater.inflate(R.layout.environment_layout, null);
		setContentView(mView);
		// initViews must come first, because every later call here writes to views it looks up.
		initViews();
		// Paired with unregisterReceiver in onDestroy, so the receiver stays registered for the
		// whole life of the activity, not only while it is visible.
		initReceiver();
		// Sets fixed bar values for the chosen period; initEnvironmentBar below then overwrites
		// all four bars with the stored report averages, or 0 where one is missing.
		getCarEnvirComfortableData(isByWeek);
		initZhouYueButton();
		initEnvironmentReport();
		initEnvironmentBar();
		initQuerycarenvironmentdata();

	}

	private void initViews() {
		tv_temp_val = (TextView) findViewById(R.id.tv_temp_val);
		tv_humi_val = (TextView) findViewById(R.id.tv_humi_val);
		tv_pm25_val = (TextView) findViewById(R.id.tv_pm25_val);
		tv_co_val = (TextView) findViewById(R.id.tv_co_val);
		zhou_layout = findViewById(R.id.zhou_layout);
		zhou_layout.setOnClickListener(this);
		yue_layout = findViewById(R.id.yue_layout);
		yue_layout.setOnClickListener(this);
		zhou_img = (ImageView) findViewById(R.id.zhou_img);
		yue_img = (ImageView) findViewById(R.id.yue_img);
		zhou_text = (TextView) findViewById(R.id.zhou_text);
		yue_text = (TextView) findViewById(R.id.yue_text);

		pm25 = (ProgressBar) findViewById(R.id.progress_pm25);
		co = (ProgressBar) findViewById(R.id.progress_co);
		temp = (ProgressBar) findViewById(R.id.progress_temp);
		humi = (ProgressBar) findViewById(R.id.progress_humi);

		img_back = findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		top_percent = (TextView) findViewById(R.id.top_percent);
		suggest = (TextView) findViewById(R.id.suggest);
		// Works at this point only because the four progress bars were looked up just above.
		initEnvironmentBar();
	}

	/**
	 * Styles the toggle from isByWeek: the selected side gets its bg1 image and white text, and
	 * the other side gets its bg2 image and RGB(100,184,120) text.
	 */
	private void initZhouYueButton() {
		if (isByWeek) {
			zhou_img.setImageResource(R.drawable.left_button_bg1);
			zhou_text.setTextColor(Color.rgb(255, 255, 255));
			yue_img.setImageResource(R.drawable.right_button_bg2);
			yue_text.setTextColor(Color.rgb(100, 184, 120));

		} else {
			yue_img.setImageResource(R.drawable.right_button_bg1);
			yue_text.setTextColor(Color.rgb(255, 255, 255));
			zhou_img.setImageResource(R.drawable.left_button_bg2);
			zhou_text.setTextColor(Color.rgb(100, 184, 120));
		}
	}

	/**
	 * Stores byweek into isByWeek and sets fixed bar values for each period, e.g. the week gives
	 * PM2.5 44 and CO 4; it does not read DBUtils.
	 */
	private void getCarEnvirComfortableData(boolean byweek) {
		isByWeek = byweek;
		if (isByWeek) {// 一周的数据
			pm25.setProgress(44);
			co.setProgress(4);
			temp.setProgress(15);
			humi.setProgress(36);

		} else {// 一月的数据
			pm25.setProgress(67);
			co.setProgress(15);
			temp.setProgress(3);
			humi.setProgress(55);

		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.zhou_layout) {// 按周查询
			isByWeek = true;
			initEnvironmentBar();
			initZhouYueButton();
		} else if (id == R.id.yue_layout) {// 按月查询
			isByWeek = false;
			initEnvironmentBar();
			initZhouYueButton();
		} else if (id == R.id.img_back) {
			finish();
		}

	}

	/**
	 * Listens for three actions, one per request class, built by the same
	 * Utils.createIntentFilterAction call the receiver compares against, so the strings match.
	 */
	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Utils
				.createIntentFilterAction(QueryCarEnvironmentReport.class));
		filter.addAction(Utils
				.createIntentFilterAction(QueryCarEnvironmentGrade.class));
		filter.addAction(Utils
				.createIntentFilterAction(QueryCarEnvironmentData.class));
		registerReceiver(receiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Mirrors the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Each action refreshes only the part fed by that request: the report updates the
			// bars, the grade updates the percentage and suggestion, and the data updates the live
			// readings.
			if (action.equals(Utils
					.createIntentFilterAction(QueryCarEnvironmentReport.class))) {
				initEnvironmentBar();
			} else if (action
					.equals(Utils
							.createIntentFilterAction(QueryCarEnvironmentGrade.class))) {
				initEnvironmentReport();
			} else if (action
					.equals(Utils
							.createIntentFilterAction(QueryCarEnvironmentData.class))) {
				initQuerycarenvironmentdata();
			}
		}
	};

	/**
	 * Picks the "week" or "month" entry from each of the report's four average maps and writes it
	 * into the matching bar. A missing entry comes back null and is drawn as 0, e.g. with no
	 * "month" key in the CO map, the CO bar shows empty.
	 */
	private void initEnvironmentBar() {
		Integer temp_average = 0;// 温度平均值
		Integer humi_average = 0;// 湿度平均值
		Integer pm25_average = 0;// pm2.5平均值
		Integer co_average = 0;// co平均值

		if (isByWeek) {// 按一周来查询

			temp_average = DBUtils.querycarenvironmentreport
					.getTemperature_average().get("week");
			humi_average = DBUtils.querycarenvironmentreport
					.getHumidity_average().get("week");
			pm25_average = DBUtils.querycarenvironmentreport.getPm25_average()
					.get("week");
			co_average = DBUtils.querycarenvironmentreport.getCo_average().get(
					"week");

		} else {// 按一个月来查询

			temp_average = DBUtils.querycarenvironmentreport
					.getTemperature_average().get("month");
			humi_average = DBUtils.querycarenvironmentreport
					.getHumidity_average().get("month");
			pm25_average = DBUtils.querycarenvironmentreport.getPm25_average()
					.get("month");
			co_average = DBUtils.querycarenvironmentreport.getCo_average().get(
					"month");

		}
		// The null checks keep each Integer from being unboxed while null, which would throw.
		pm25.setProgress(pm25_average != null ? pm25_average : 0);
		co.setProgress(co_average != null ? co_average : 0);
		temp.setProgress(temp_average != null ? temp_average : 0);
		humi.setProgress(humi_average != null ? humi_average : 0);

	}

	// 车内环境评价
	private void initEnvironmentReport() {
		// Both strings must pass Utils.notNull; otherwise the two views keep whatever text they
		// already had.
		if (Utils.notNull(DBUtils.querycarenvironmentgrade.getTop_percent())
				&& Utils.notNull(DBUtils.querycarenvironmentgrade.getSuggest())) {
			// top_percent is scaled as a fraction and truncated, e.g. "0.856" gives 85.6, then 85,
			// and shows as 85%. Text that Double.parseDouble can't read throws
			// NumberFormatException here.
			int per = (int) (Double.parseDouble(DBUtils.querycarenvironmentgrade
					.getTop_percent()) * 100);
			top_percent.setText(per + "%");
			suggest.setText(DBUtils.querycarenvironmentgrade.getSuggest());
		}

	}
	
	//实时查询车内各元素状态
	private void initQuerycarenvironmentdata(){
		// Each reading goes to MainPageFragment.doubleToInt with two fixed figures per quantity
		// (60 and -20 for temperature, 99 and 5 for humidity, 999 and 7 for PM2.5, 500 and 0 for
		// CO) and the same reading again as the last argument.
		int temp_val = MainPageFragment.doubleToInt(DBUtils.querycarenvironmentdata.getTemperature_value(), 60, -20, DBUtils.querycarenvironmentdata.getTemperature_value());//温度
		int humi_val = MainPageFragment.doubleToInt(DBUtils.querycarenvironmentdata.getHumidity_value(), 99, 5, DBUtils.querycarenvironmentdata.getHumidity_value());//湿度
		int pm25_val = MainPageFragment.doubleToInt(DBUtils.querycarenvironmentdata.getPm25_value(), 999, 7, DBUtils.querycarenvironmentdata.getPm25_value());
		int co_val = MainPageFragment.doubleToInt(DBUtils.querycarenvironmentdata.getCo_value(), 500, 0, DBUtils.querycarenvironmentdata.getCo_value());
		
		// Appending "" turns the int into text, so setText takes the CharSequence overload rather
		// than the one that expects a string resource id.
		tv_temp_val.setText(temp_val+"");
		tv_humi_val.setText(humi_val+"");
		tv_pm25_val.setText(pm25_val+"");
		tv_co_val.setText(co_val+"");
		
	}
}
