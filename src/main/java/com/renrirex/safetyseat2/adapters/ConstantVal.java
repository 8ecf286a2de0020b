/*
 * Static holder shared across the app. It keeps run-time state (driving flags, start time, icon
 * bitmap and event counters), handler message codes, the alarm type numbers stored in the local
 * alarm table, and key-name strings. Driving mode and icon state are not held here: their
 * accessors pass straight through to SettingManager, so those two values survive a process
 * restart. The plain static fields start again from their initial values in a new process.
 */
package com.renrirex.safetyseat2.adapters;

import android.graphics.Bitmap;

import com.renrirex.safetyseat2.io.SettingManager;

import java.util.Date;

/**
 * App-wide values: run-time state shared by the screens and services, the alarm types stored in
 * the local alarm table, and the key names SettingManager stores its values under.
 */
public class ConstantVal {

	/** 当前版本号，StartActivity启动时读取 */
	public static String version_code;

	/**
	 * data_update_time of the reading the user last dismissed alarms for; alarms of that same
	 * reading are not raised again. Empty until the first dismissal.
	 */
	public static String alarmId = "";

	/** HttpService resets the driving mode only on its first creation in this process */
	public static boolean FIRST_ONCREATE = true;

	/** 提交驾驶数据的间隔(毫秒) */
	public static final int SUBMITDATABREAK = 60 * 1000;

	/************************************* 行车状态与用户图标 *************************************/
	public static boolean getIsDriving() {
		// Every read goes to SettingManager instead of a static field, so all screens see the same
		// stored value.
		return SettingManager.getInstance().getIsDriving();
	}

	public static void setIsDriving(boolean isDriving) {
		SettingManager.getInstance().setIsDriving(isDriving);
	}

	public static int getIconState() {
		return SettingManager.getInstance().getIconState();
	}

	/**
	 * The value is expected to be one of iconNormal, iconDriving or iconUrgent below.
	 */
	public static void setIconState(int iconState) {
		SettingManager.getInstance().setIconState(iconState);
	}

	/** 图标状态：正常、行车、紧急 */
	public static final int iconNormal = 0;
	public static final int iconDriving = 1;
	public static final int iconUrgent = 2;

	/** ModeUtil.usericonhandler的消息：切换驾驶模式(带翻转)、紧急状态下切换、翻转到报警图标 */
	public static final int turnDrivingMode = 1;
	/**
	 * These are message codes for one handler, so they must stay distinct from its other messages,
	 * even though they are not consecutive.
	 */
	public static final int imageTOUrgent = 3;
	public static final int turnDrivingModeInUrgent = 8;

	/** MainPageFragment keeps the driving flag here between onStop and onStart */
	public static boolean drivingflag = false;

	/** 本次开启驾驶模式的时间 */
	public static Date startTime = new Date();

	/** When true, the normal icon shows usericon instead of the logo */
	public static final boolean ICONTESTMODE = false;
	/**
	 * This stays null until something assigns it.
	 */
	public static Bitmap usericon;

	public static int count = 0;

	/************************************* 急加速/急减速/急转弯次数 *************************************/
	// 本次驾驶的次数
	public static int thisacctimes = 0;
	public static int thisdectimes = 0;
	public static int thislefttimes = 0;
	public static int thisrighttimes = 0;
	// 累计次数，提交时与上次提交的值相减
	public static int acctimesforup = 0;
	public static int dectimesforup = 0;
	public static int lefttimesforup = 0;
	public static int righttimesforup = 0;
	// 上次提交时的累计次数
	public static int lastacc = 0;
	public static int lastdec = 0;
	public static int lastleft = 0;
	public static int lastright = 0;

	/************************************* 报警类型(存入报警记录表) *************************************/
	public static final int TEMPALARM = 1;
	public static final int HUMIALARM = 2;
	public static final int PM25ALARM = 3;
	public static final int COALARM = 4;
	public static final int URGENTALARM = 5;
	public static final int LOSTALARM = 6;
	public static final int BATTERYALARM = 7;
	public static final int ACCALARM = 8;
	public static final int DECALARM = 9;
	public static final int LEFTALARM = 10;
	public static final int RIGHTALARM = 11;

	/************************************* 本地存储的键名 *************************************/
	public static final String seatIdCol = "seat_id";
	public static final String userIdCol = "user_id";
	public static final String userNameCol = "user_name";
	public static final String checkCodeCol = "check_code";
	public static final String seatSnCol = "seat_sn";
	public static final String mobileSnCol = "mobile_sn";
	public static final String stateCol = "state";
	public static final String messageCol = "message";
	public static final String dataCol = "data";
	public static final String fCodeCol = "fcode";
	public static final String phoneNum1Col = "mobile_phone1";
	public static final String phoneNum2Col = "mobile_phone2";
	public static final String phoneNum3Col = "mobile_phone3";
	public static final String startTimeCol = "start_time";
	public static final String endTimeCol = "end_time";
	public static final String accTimesCol = "rapid_accelerate_times";
	public static final String decTimesCol = "rapid_decelerate_times";
	public static final String turnLeftTimesCol = "rapid_turn_left_times";
	public static final String turnRightTimesCol = "rapid_turn_right_times";
	public static final String evaLevelCol = "evaluation_level";
	public static final String queryYearCol = "query_year";
	public static final String queryMonthCol = "query_month";
	public static final String thisMonthAccTimesCol = "this_month_accelerate_times";
	public static final String thisMonthDecTimesCol = "this_month_decelerate_times";
	public static final String thisMonthTurnLeftCol = "this_month_turn_left_times";
	public static final String thisMonthTurnRightCol = "this_month_turn_right_times";
	public static final String lastMonthAccTimesCol = "last_month_accelerate_times";
	public static final String lastMonthDecTimesCol = "last_month_decelerate_times";
	public static final String lastMonthTurnLeftCol = "last_month_turn_left_times";
	public static final String lastMonthTurnRightCol = "last_month_turn_right_times";
	public static final String temperatureCol = "temperature_value";
	public static final String humidityCol = "humidity_value";
	public static final String pm25Col = "pm25_value";
	public static final String coCol = "co_value";
	public static final String carEnvironmentCol = "car_environment_grade";
	public static final String tempUpLimitCol = "max_temperature";
	public static final String tempLowLimitCol = "min_temperature";
	public static final String humUpLimitCol = "max_humidity";
	public static final String humLowLimitCol = "min_humidity";
	public static final String pm25UpLimitCol = "max_pm25";
	public static final String pm25LowLimitCol = "min_pm25";
	public static final String coUpLimitCol = "max_co";
	public static final String coLowLimitCol = "min_co";
	public static final String tempTooHighCol = "temperature_too_high";
	public static final String tempTooLowCol = "temperature_too_low";
	public static final String humTooHighCol = "humidity_too_high";
	public static final String humTooLowCol = "humidity_too_low";
	public static final String pm25TooHighCol = "pm25_too_high";
	public static final String pm25TooLowCol = "pm25_too_low";
	public static final String coTooHighCol = "co_too_high";
	public static final String coTooLowCol = "co_too_low";
	public static final String occStateCol = "seat_occupation_state";
	public static final String seatOccCol = "seat_occupied";
	public static final String alarmStateCol = "alarm_state";
	public static final String alarmThresholdCol = "alarm_threshold";
	public static final String carEnvirDataCol = "car_environment_data";
	public static final String drivingBehaviorEvaCol = "driving_behavior_evaluation";
	public static final String drivingReportCol = "driving_report";
	public static final String driverRankCol = "driver_rank";
	public static final String behaviorRankCol = "behavior_rank_list";
	public static final String userBehaviorCol = "user_behavior_rank";
	public static final String envirRankCol = "environment_rank_list";
	public static final String userEnvirCol = "user_car_environment_rank";
	public static final String generalRankCol = "general_rank_list";
	public static final String userGeneralCol = "user_general_rank";
	public static final String userImgCol = "user_icon";
	public static final String rankCol = "rank";
	public static final String drivingScoreCol = "driving_score";
	public static final String envirScoreCol = "environment_score";
	public static final String drivingModeCol = "current_user_mode";
	/**
	 * currentDrivingUserId and nowDrivingUserId are different keys with similar meanings; keep
	 * their strings distinct so the two values do not overwrite each other.
	 */
	public static final String currentDrivingUserId = "driving_user_id";
	public static final String nowDrivingUserId = "now_driving_user_id";
	public static final String drivingSuggestCol = "driving_suggest";
	public static final String envirSuggestCol = "environment_suggest";
	public static final String drivingLevelCol = "driving_level";
	public static final String batteryWarnCol = "battery_warn";
	public static final String batteryCol = "battery_per";
	public static final String seatState = "seat_state";
	/**
	 * alarmId holds the value read under this key for the reading whose alarms were last
	 * dismissed.
	 */
	public static final String updateTime = "data_update_time";
	public static final String childForgotten = "child_forgotten";
	public static final String urgentButtonCol = "urgent_button";
	public static final String seatOffLineCol = "seat_offline";
}
