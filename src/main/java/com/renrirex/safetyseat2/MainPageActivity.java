/*
 * Hosts a four-page ViewPager driven by a bottom icon bar, starts the alarm and HTTP services, and
 * turns broadcasts about alert state, ride duration, driving mode, speed, updates and unbinding
 * into rows of one shared alert dialog. onCreate builds the views, registers the receiver, starts
 * the services and then sends the first queries; onDestroy unregisters, dismisses and stops them
 * again. The static alertlist, alertadapter and alertIsShow are shared state: while a dialog is
 * showing, new rows are appended to the list; otherwise the list is cleared and createAlert builds
 * a new dialog. The dialog's OK button empties the list, resets the flag and broadcasts a
 * clear-all request.
 */
package com.renrirex.safetyseat2;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.fragments.DrivingBehaviorFragment;
import com.renrirex.safetyseat2.fragments.MainPageFragment;
import com.renrirex.safetyseat2.fragments.MeFragment;
import com.renrirex.safetyseat2.fragments.RanksFragment;
import com.renrirex.safetyseat2.net.interfaces.QueryAlertState;
import com.renrirex.safetyseat2.net.interfaces.QueryBabyRideDuration;
import com.renrirex.safetyseat2.net.interfaces.QueryDrivingMode;
import com.renrirex.safetyseat2.service.AlarmService2;
import com.renrirex.safetyseat2.service.HttpService;
import com.renrirex.safetyseat2.utils.AutoUpdate;
import com.renrirex.safetyseat2.utils.MainActivityUtil;
import com.renrirex.safetyseat2.utils.ModeUtil;
import com.renrirex.safetyseat2.utils.ThreadUtils;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseat2.utils.YunStorageUtils;
import com.renrirex.safetyseatnative2.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 功能：主页活动
 * 
 */
public class MainPageActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Page indices 0 to 3 follow the fragment order in initViewPager and match the four footer
	 * buttons in onClick.
	 */
	private ViewPager show_page; // 视图选择器组件
	private View tohome; // 主页组件
	private View todriving; // 驾驶行为评分组件
	private View torank; // 排行榜组件
	private View tome; // 我的组件
	private View mView; // 底部菜单的布局
	/**
	 * Cleared by the first onPageScrolled call, so that first callback leaves page 0's surface
	 * view layout alone and later scroll callbacks hide it.
	 */
	private boolean first = true; // 辅助判断，确定不加载摄像头
	private Intent alarmservice;// 警告服务
	private Intent httpservice;// 数据通讯服务
	/**
	 * Each entry has the keys "img" (a drawable id) and "desc" (timestamp plus message), the same
	 * keys createAlert maps to the row views.
	 */
	public static final List<Map<String, Object>> alertlist = new ArrayList<Map<String, Object>>();// 报警数据列表
	/**
	 * Replaced on each createAlert call; the receiver calls notifyDataSetChanged on it only while
	 * alertIsShow is true, so it is not touched before the first dialog exists.
	 */
	public static SimpleAdapter alertadapter;// 报警视图适配器
	public static ListView alertlistview;// 报警视图列表
	/**
	 * Set true once createAlert shows the dialog and false again by the OK button or onDestroy; it
	 * decides between appending a row and building a new dialog.
	 */
	public static boolean alertIsShow = false;// 报警信息视图是否显示
	/**
	 * Kept so onDestroy can dismiss the dialog this activity opened.
	 */
	private AlertDialog alertdialog;// 本活动显示的报警对话框
	Toast toast;// 吐司通知

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window feature requests after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The footer layout is the whole content view, holding both the pager and the four
		// buttons.
		mView = this.getLayoutInflater().inflate(R.layout.footer_layout, null);
		setContentView(mView);
		initViews(); // 初始化组件
		initViewPager(); // 初始化视图

		// Registered before the services start and before the first query broadcast, so replies
		// sent after that point reach the receiver.
		initReceiver(); // 初始化广播

		// The intents are kept in fields because clearService stops the services with these same
		// intents.
		alarmservice = new Intent(MainPageActivity.this,
				AlarmService2.class); // 警告服务
		httpservice = new Intent(MainPageActivity.this,
				HttpService.class); // 报警数据发起HTTP请求服务

		startService(alarmservice);// 启动警告服务
		startService(httpservice);// 启动数据通讯服务

		// 获取车辆状态，车辆环境，驾驶行为评分的全局信息
		MainActivityUtil
				.sendBroadCast(Utils.createIntentFilterAction(QueryAlertState.class));

		// 获取用户的头像
		 Set<String> ids = new HashSet<String>();
		 // The set holds only the current user's id, so only that user's icon is requested.
		 ids.add(DBUtils.personalinfo.getUser_id());
		 YunStorageUtils.getUserIcon(ids);

		// 当前用户状态同步
		ThreadUtils.sendToServer(DBUtils.querydrivingmode);
		
		// 百度自动更新
		BDAutoUpdateSDK.silenceUpdateAction(this);
	
	}

	/**
	 * Must run before initViewPager, which uses show_page found here; each button routes to this
	 * activity's onClick.
	 */
	private void initViews() {
		tohome = findViewById(R.id.to_home);
		tohome.setOnClickListener(this);

		todriving = findViewById(R.id.to_driving);
		todriving.setOnClickListener(this);

		torank = findViewById(R.id.to_rank);
		torank.setOnClickListener(this);

		tome = findViewById(R.id.to_me);
		tome.setOnClickListener(this);

		show_page = (ViewPager) findViewById(R.id.show_page);
	}

	/**
	 * The list is final so the page listener below can reach fragment 0's view through it.
	 */
	private void initViewPager() {

		final List<Fragment> list = new ArrayList<Fragment>();
		list.add(new MainPageFragment());
		list.add(new DrivingBehaviorFragment());
		list.add(new RanksFragment());
		list.add(new MeFragment());

		MyFragmentAdapter adapter = new MyFragmentAdapter(
				getSupportFragmentManager(), list);
		show_page.setAdapter(adapter);

		show_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				((ImageView) tome).setImageResource(R.drawable.me1);
				((ImageView) torank).setImageResource(R.drawable.rank1);
				((ImageView) todriving).setImageResource(R.drawable.driving1);
				((ImageView) tohome).setImageResource(R.drawable.home1);

				// All four icons are first reset to their "1" drawables, then only the selected
				// page gets its "2" drawable; e.g. position 2 leaves rank2 and three unselected
				// icons.
				switch (position) {

				case 0:
					((ImageView) tohome).setImageResource(R.drawable.home2);
					break;

				case 1:
					((ImageView) todriving).setImageResource(R.drawable.driving2);
					break;

				case 2:
					((ImageView) torank).setImageResource(R.drawable.rank2);
					break;

				case 3:
					((ImageView) tome).setImageResource(R.drawable.me2);
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				// The getView null check covers a fragment whose view has not been created yet.
				if (!first) {
					if (list.get(0).getView() != null) {
						list.get(0).getView()
								.findViewById(R.id.mysurfaceview_layout)
								.setVisibility(View.INVISIBLE);
					}

				}

				first = false;

			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// When the scroll state changes while page 0 is current, its surface view layout
				// is made visible again.
				if (show_page.getCurrentItem() == 0) {
					list.get(0).getView()
							.findViewById(R.id.mysurfaceview_layout)
							.setVisibility(View.VISIBLE);
				}

			}
		});

	}

	/**
	 * 初始化广播
	 */
	public void initReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Actions are built with Utils.createIntentFilterAction and onReceive compares against the
		// same calls, so the filter and the comparisons must use identical arguments.
		myIntentFilter.addAction(Utils.createIntentFilterAction("806"));
		myIntentFilter.addAction(Utils.createIntentFilterAction("stopservice"));// 接收停止服务，关闭本活动指令

		// 复合报警接收，用户是否登陆

		myIntentFilter.addAction("com.renrirex.safetyseat2.alarm.car.fast");
		myIntentFilter
				.addAction(Utils.createIntentFilterAction(QueryAlertState.class));

		myIntentFilter
				.addAction(Utils.createIntentFilterAction(QueryDrivingMode.class));
		myIntentFilter.addAction(Utils.createIntentFilterAction(QueryBabyRideDuration.class));
		// 更新广播接收
		myIntentFilter.addAction("com.renrirex.safetyseats2.action.update");
		// Unregistered in onDestroy.
		this.registerReceiver(receiver, myIntentFilter);
	}

	@Override
	public void onClick(View v) {

		// Maps each footer button id to its page index.
		int id = v.getId();
		if (id == R.id.to_home) {
			show_page.setCurrentItem(0);
		} else if (id == R.id.to_driving) {
			show_page.setCurrentItem(1);
		} else if (id == R.id.to_rank) {
			show_page.setCurrentItem(2);
		} else if (id == R.id.to_me) {
			show_page.setCurrentItem(3);
		}

	}

	private void queryDriverRanksData() {
		new Thread() {
			@Override
			public void run() {
			}
		}.start();
	}

	private void queryMineData() {
		new Thread() {
			@Override
			public void run() {
			}
		}.start();
	}

	/**
	 * 首页适配器
	 * 
	 */
	public class MyFragmentAdapter extends FragmentPagerAdapter {

		/**
		 * The same list instance built in initViewPager.
		 */
		private List<Fragment> list;

		public MyFragmentAdapter(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			// The pager only asks for positions 0 to getCount()-1.
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}

	/**
	 * The action is tested in an if/else-if chain; the "806" and "stopservice" checks after it are
	 * separate ifs.
	 */
	public BroadcastReceiver receiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			// 车辆状态报警信息通知
			if (action.equals(Utils
					.createIntentFilterAction(QueryAlertState.class))) {

				Map<String, Object> map;

				// The seven alert flags are checked independently, so one broadcast can add
				// several rows: with the dialog hidden, the first flag that is set clears the list
				// and creates the dialog, and later flags see alertIsShow true and append.
				if (Utils.getBoolean(DBUtils.queryalertstate.getBattery_warn())) { //电池低电量报警

					// 变换电池低电量报警标识的值
					MeFragment.ALERT_BATTERY = !MeFragment.ALERT_BATTERY;

					// 生成时间戳数据
					Date date = new Date();
					// The row text is this time string followed by the type text, which starts
					// with four spaces.
					String time = AlarmService2.createDateStr(date);

					String type = "    电池剩余电量:"
							+ DBUtils.queryalertstate.getBattery_per() + "% 请及时更换电池";

					map = new HashMap<String, Object>();
					map.put("img", R.drawable.alert);
					map.put("desc", time + type);
					// 存储报警信息到数据库中
					Utils.db.saveAlarmData(date.getTime() + "",
							ConstantVal.BATTERYALARM + "", type);

					// Appending relies on alertadapter already being bound to alertlist by
					// createAlert.
					if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

						alertlist.add(map);
						alertadapter.notifyDataSetChanged();// 数据更新
					} else { // 显示报警信息的界面没有显示，则重新创建这个界面

						// Clearing first drops any rows left from an earlier dialog that was
						// dismissed.
						alertlist.clear();
						alertlist.add(map);
						createAlert();
					}

				}
				// High and low temperature use the same drawable and the same TEMPALARM code.
				if (Utils.getBoolean(DBUtils.queryalertstate
						.getTemperature_too_high())) { //车内过高温度报警

					// 生成时间戳数据
					Date date = new Date();
					String time = AlarmService2.createDateStr(date);

					String type = "    温度过高";

					map = new HashMap<String, Object>();
					map.put("img", R.drawable.temp_bg_red);
					map.put("desc", time + type);
					// 存储报警信息到数据库中
					Utils.db.saveAlarmData(date.getTime() + "",
							ConstantVal.TEMPALARM + "", type);
					if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

						alertlist.add(map);
						alertadapter.notifyDataSetChanged();// 数据更新
					} else { // 显示报警信息的界面没有显示，则重新创建这个界面

						alertlist.clear();
						alertlist.add(map);
						createAlert();
					}

				}

				if (Utils.getBoolean(DBUtils.queryalertstate
						.getTemperature_too_low())) {// 车内过低温度报警

					// 生成时间戳数据
					Date date = new Date();
					String time = AlarmService2.createDateStr(date);

					String type = "    温度过低";

					map = new HashMap<String, Object>();
					map.put("img", R.drawable.temp_bg_red);
					map.put("desc", time + type);
					// 存储报警信息到数据库中
					Utils.db.saveAlarmData(date.getTime() + "",
							ConstantVal.TEMPALARM + "", type);
					if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

						alertlist.add(map);
						alertadapter.notifyDataSetChanged();// 数据更新
					} else { // 显示报警信息的界面没有显示，则重新创建这个界面

						alertlist.clear();
						alertlist.add(map);
						createAlert();
					}

				}

				if (Utils
						.getBoolean(DBUtils.queryalertstate.getCo_too_high())) {// 车内co气体浓度过高报警

					// 生成时间戳数据
					Date date = new Date();
					String time = AlarmService2.createDateStr(date);

					String type = "    一氧化碳浓度过高";

					map = new HashMap<String, Object>();
					map.put("img", R.drawable.co_bg_red);
					map.put("desc", time + type);
					// 存储报警信息到数据库中
					Utils.db.saveAlarmData(date.getTime() + "",
							ConstantVal.COALARM + "", type);
					if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

						alertlist.add(map);
						alertadapter.notifyDataSetChanged();// 数据更新
					} else { // 显示报警信息的界面没有显示，则重新创建这个界面

						alertlist.clear();
						alertlist.add(map);
						createAlert();
					}

				}

				if (Utils
						.getBoolean(DBUtils.queryalertstate.getUrgent_button())) {// 当紧急按钮按下时，紧急按钮报警

					// 生成时间戳数据
					Date date = new Date();
					String time = AlarmService2.createDateStr(date);

					String type = "    紧急按钮被按下";

					map = new HashMap<String, Object>();
					map.put("img", R.drawable.alert);
					map.put("desc", time + type);
					// 存储报警信息到数据库中
					Utils.db.saveAlarmData(date.getTime() + "",
							ConstantVal.URGENTALARM + "", type);
					if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

						alertlist.add(map);
						alertadapter.notifyDataSetChanged();// 数据更新
					} else { // 显示报警信息的界面没有显示，则重新创建这个界面

						alertlist.clear();
						alertlist.add(map);
						createAlert();
					}

				}

				// Stored under URGENTALARM like the urgent button, the ride-time alert and the
				// speed alert.
				if (Utils
						.getBoolean(DBUtils.queryalertstate.getChild_forgotten())) {// 宝宝被遗忘警告

					// 生成时间戳数据
					Date date = new Date();
					String time = AlarmService2.createDateStr(date);

					String type = "    当前座椅状态异常";

					map = new HashMap<String, Object>();
					map.put("img", R.drawable.alert);
					map.put("desc", time + type);
					// 存储报警信息到数据库中
					Utils.db.saveAlarmData(date.getTime() + "",
							ConstantVal.URGENTALARM + "", type);
					if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

						alertlist.add(map);
						alertadapter.notifyDataSetChanged();// 数据更新
						// This branch also calls notifyDataSetInvalidated after
						// notifyDataSetChanged.
						alertadapter.notifyDataSetInvalidated();
					} else { // 显示报警信息的界面没有显示，则重新创建这个界面

						alertlist.clear();
						alertlist.add(map);
						createAlert();
					}

				}

				if (Utils
						.getBoolean(DBUtils.queryalertstate.getToo_long())) {// 宝宝搭乘车辆时间过长警告

					// 生成时间戳数据
					Date date = new Date();
					String time = AlarmService2.createDateStr(date);

					String type = "    宝宝乘车时间过长";

					map = new HashMap<String, Object>();
					map.put("img", R.drawable.alert);
					map.put("desc", time + type);
					// 存储报警信息到数据库中
					Utils.db.saveAlarmData(date.getTime() + "",
							ConstantVal.URGENTALARM + "", type);
					if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

						alertlist.add(map);
						alertadapter.notifyDataSetChanged();// 数据更新
					} else { // 显示报警信息的界面没有显示，则重新创建这个界面

						alertlist.clear();
						alertlist.add(map);
						createAlert();
					}

				}

			} else if (action.equals(Utils.createIntentFilterAction(QueryBabyRideDuration.class))) {// 宝宝搭乘时长

				// Returns before trim() is called, so a missing duration adds nothing.
				if (DBUtils.querybabyrideduration.getDuration() == null)
					return;

				String minStr = DBUtils.querybabyrideduration.getDuration()
						.trim() == null ? "0" : DBUtils.querybabyrideduration
						.getDuration().trim();

				// Parsed through Utils.getInt from the trimmed text.
				int minTime = Utils.getInt(minStr);// 单位,分钟
				// The threshold is 180 minutes; e.g. "200" adds a row and saves it, "179" does
				// nothing.
				if (minTime >= 180) {
					// 生成时间戳数据
					Date date = new Date();
					String time = AlarmService2.createDateStr(date);

					String type = "    宝宝乘车时间过长";

					Map<String, Object> map = new HashMap<String, Object>();
					map.put("img", R.drawable.alert);
					map.put("desc", time + type);
					// 存储报警信息到数据库中
					Utils.db.saveAlarmData(date.getTime() + "",
							ConstantVal.URGENTALARM + "", type);
					if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

						alertlist.add(map);
						alertadapter.notifyDataSetChanged();// 数据更新
					} else { // 显示报警信息的界面没有显示，则重新创建这个界面

						alertlist.clear();
						alertlist.add(map);
						createAlert();
					}
				}

			} else if (action.equals(Utils.createIntentFilterAction(QueryDrivingMode.class))) {// 用户登录、退出

				// Boolean.parseBoolean gives true only for "true" in any letter case, so any other
				// mode value counts as false; nothing happens unless this differs from the cached
				// driving state.
				if (ConstantVal.getIsDriving() != Boolean
						.parseBoolean(DBUtils.querydrivingmode
								.getCurrent_user_mode())) { // 当前状态发生变化

					// This branch adds a dialog row but, unlike the alert branches, saves nothing
					// to the database.
					if (ConstantVal.getIsDriving()
							&& !"0".equals(DBUtils.querydrivingmode
									.getDriving_user_id())) { // 登录

						String type = "    用户 "
								+ DBUtils.querydrivingmode
										.getCurrent_user_name() + " 登录，退出驾驶模式";

						Map<String, Object> map = new HashMap<String, Object>();
						map.put("img", R.drawable.alert);
						map.put("desc", AlarmService2.createDateStr(new Date())
								+ type);

						if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

							alertlist.add(map);
							alertadapter.notifyDataSetChanged();// 数据更新
						} else { // 显示报警信息的界面没有显示，则重新创建这个界面

							alertlist.clear();
							alertlist.add(map);
							createAlert();
						}
					} else if (ConstantVal.getIsDriving()
							&& "0".equals(DBUtils.querydrivingmode
									.getDriving_user_id())) { // 退出

						// The instruction runs on a new thread, so onReceive returns without
						// waiting for it.
						DBUtils.updatedrivingmode.setDriving_mode("true");
						new Thread() {
							public void run() {
								CommunicationAdapter
										.DoInstruction(DBUtils.updatedrivingmode);
								super.run();
							};
						}.start();
					}

					// 修改当前用户状态图标
					if (ConstantVal.getIconState() == ConstantVal.iconUrgent) { // 当前用户图标状态处于紧急状态
						// The icon is updated on every detected state change; the urgent variant
						// is chosen while the icon state is iconUrgent.
						ModeUtil.usericonhandler
								.sendEmptyMessage(ConstantVal.turnDrivingModeInUrgent);

					} else {
						ModeUtil.usericonhandler
								.sendEmptyMessage(ConstantVal.turnDrivingMode);
					}
				}
			} else if (action.trim().equals("com.renrirex.safetyseat2.alarm.car.fast")) {// 车辆行驶速度过快

				// 生成时间戳数据
				Date date = new Date();
				// Each speed broadcast adds and saves one row, with no check against earlier ones.
				String time = AlarmService2.createDateStr(date);

				String type = "    车内有宝宝,请您慢行";

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", R.drawable.alert);
				map.put("desc", time + type);
				// 存储报警信息到数据库中
				Utils.db.saveAlarmData(date.getTime() + "",
						ConstantVal.URGENTALARM + "", type);
				if (alertIsShow) { // 当前报警界面在显示，则对数据进行动态添加

					alertlist.add(map);
					alertadapter.notifyDataSetChanged();// 数据更新
				} else { // 显示报警信息的界面没有显示，则重新创建这个界面

					alertlist.clear();
					alertlist.add(map);
					createAlert();
				}

			} else if (action.trim().equals("com.renrirex.safetyseats2.action.update")) {
				// Uses the download URL from querynewversion to build the update dialog.
				AutoUpdate autoUpdate = new AutoUpdate(MainPageActivity.this,DBUtils.querynewversion.getDownload_url());
				autoUpdate.showUpdateDialog();

			}

			// loginNotOpened makes repeated "806" broadcasts open LoginActivity at most once for
			// this activity instance before it finishes.
			if (action.equals(Utils.createIntentFilterAction("806"))) { // 如果是806，切换登录页面，如果正在登录则不操作
				if (loginNotOpened) {
					loginNotOpened = false;
					Toast.makeText(MainPageActivity.this, "未绑定座椅", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(MainPageActivity.this,
							LoginActivity.class));
					MainPageActivity.this.finish();
				}

			}
			// Stops both services through clearService.
			if (action.equals(Utils.createIntentFilterAction("stopservice"))) {// 接收停止服务，关闭本活动指令
				clearService();
			}
		}


	};

	/**
	 * Starts true for each new activity instance.
	 */
	boolean loginNotOpened = true;

	/**
	 * 创建报警信息视图
	 */
	public void createAlert() {

		// A new list view and adapter are made on each call, both bound to the static alertlist,
		// so rows added before this call are shown.
		alertlistview = (ListView) getLayoutInflater().inflate(
				R.layout.alert_list_view, null);
		alertadapter = new SimpleAdapter(this, alertlist,
				R.layout.alert_list_view_item, new String[] { "img", "desc" },
				new int[] { R.id.alert_img, R.id.alert_mes });

		alertlistview.setAdapter(alertadapter);
		// Not cancelable, so only the OK button closes the dialog and resets the shared state.
		Utils.alert = new AlertDialog.Builder(this).setTitle("报警信息")
				.setCancelable(false).setView(alertlistview)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {// 设置确定按钮

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								alertlist.clear();
								alertIsShow = false;
								Utils.alert = null;

								// 任意发起一次数据，就清空所有的报警信息
								MainActivityUtil
										.sendBroadCast("com.renrirex.safetyseat2.alarm.clear_all_alarms");// 向服务发送修改数据指令

								// Records the car environment data's update time as the current
								// alarm id.
								ConstantVal.alarmId = DBUtils.querycarenvironmentdata
										.getData_update_time();
							}
						});

		alertdialog = Utils.alert.show(); // 显示警告对话框
		// The flag is set only after show() returns, so rows go through the rebuild path until
		// then.
		alertIsShow = true;
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);// 注销广播
		// Dismissing here and resetting the flags means the next alert builds a new dialog instead
		// of appending to one that is gone.
		if (alertdialog != null && alertdialog.isShowing()) { // 报警对话框随活动关闭，下次报警重新创建
			alertdialog.dismiss();
			alertIsShow = false;
			Utils.alert = null;
		}
		// Released only while held, because releasing an unheld reference-counted wake lock
		// throws.
		if (ModeUtil.wakeLock.isHeld()) {
			ModeUtil.wakeLock.release();
		}
		// Stops both services; this can follow an earlier "stopservice" broadcast.
		clearService();
		if (toast != null) {
			toast.cancel();
		}
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only when both requestCode and resultCode are 10 does it open StartActivity and finish.
		if (requestCode == resultCode && resultCode == 10) {
			startActivity(new Intent(MainPageActivity.this, StartActivity.class));
			MainPageActivity.this.finish();
		}
	}
	/**
	 * stopService on a service that is not running does nothing, so this can run more than once.
	 */
	private void clearService(){
		  stopService(alarmservice);
		  stopService(httpservice);
	}
}
