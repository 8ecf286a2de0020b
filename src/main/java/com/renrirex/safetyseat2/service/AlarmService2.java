/*
 * Plays queued alarm sounds with vibration, turns seat state pushed over the chat connection into
 * alert fields and alarms, and logs harsh driving events. Broadcast actions handled by MyReceiver
 * append alarm codes to alarmlist, and each append calls startAlarm, which posts the head code to
 * alarmplay only while no alarm flag is set. alarmplay applies the do-not-disturb span, then
 * alertsound sets one flag, plays the sample and schedules alarmplayhelper, which drops the head,
 * stops every stream, clears the flags and posts the next head. Chat messages write
 * DBUtils.queryalertstate and post codes straight to alarmplay without touching alarmlist.
 * DriveAnalysis callbacks count events only once ANALYSIS has been set.
 */
package com.renrirex.safetyseat2.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.QueryAlertState;
import com.renrirex.safetyseat2.utils.SafetySeatsApplication;
import com.renrirex.safetyseat2.utils.Utils;
import com.renrirex.safetyseatnative2.R;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.util.NetUtils;
import com.example.skywingwang.android_driveanalysis_v110.DriveAnalysis;
import com.example.skywingwang.android_driveanalysis_v110.DriveEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AlarmService2 extends Service {
	/**
	 * Stream ids returned by SoundPool.play, one per alarm type, kept so SoundPoolInit can stop
	 * whatever is still sounding.
	 */
	private int emergencyalarmid, coalarmid, tempalarmid, speedalarmid,
			babyalarmid;
	/**
	 * These codes serve as Message.what values for alarmplay and alarmplayhelper, as keys in
	 * soundIds and as the entries stored in alarmlist.
	 */
	public final int BABY_IN_CAR_TOO_LONG = 21;
	public final int CO_ALARM = 22;
	public final int SPEED_ALARM = 23;
	public final int TEMP_ALARM = 24;
	public final int EMERGENCY = 25;

	private Vibrator vibrator = null;
	/**
	 * Each flag is true from the moment its sound starts until SoundPoolInit runs; startAlarm will
	 * not start a new alarm while any of the five is set.
	 */
	private boolean BABYALARMFLAG = false;
	private boolean COALARMFLAG = false;
	private boolean SPEEDALARMFLAG = false;
	private boolean TEMPALARMFLAG = false;
	private boolean EMERGENCYALARMFLAG = false;
	//关掉报警开关
	public static boolean coAlarmSilent = false;
	public static boolean coAlarming = false;
	/**
	 * Queue of alarm codes whose head is the alarm now playing or about to play; alarmplayhelper
	 * removes the head when its sound time is up.
	 */
	private AlarmList alarmlist = new AlarmList();
	public static final String DRIVE_ANALYSIS_DELAY_BROAD = "com.renrirex.safetyseat2.alarm.driveanalysis.delay";
	public static final String CAR_SPPED_TOO_FAST = "com.renrirex.safetyseat2.alarm.car.fast";
	/** Signature permission (manifest) a sender needs for the services' receivers. */
	public static final String BROADCAST_PERMISSION = "com.renrirex.safetyseatnative2.permission.BROADCAST";
	/**
	 * A drive event is recorded only when its degree is strictly greater than this, so 61 counts
	 * and 60 does not.
	 */
	private int MINSCORE = 60;
	private static final int START_ANALYSIS = 0;
	/**
	 * Static gate for the drive event callbacks; in this class it is only ever set to true, by
	 * alarmhandler's message 9.
	 */
	public static boolean ANALYSIS = false;
	boolean envirSounding = false;
	private Date date = new Date();
	SoundPool sp;
	/**
	 * Maps an alarm code to the sample id that SoundPool.load returned for its asset.
	 */
	Map<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	DriveAnalysis driveAnalysis;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// One stream at most, so only a single alarm sample can sound at a time.
		sp = new SoundPool(1, AudioManager.STREAM_SYSTEM, 10);
		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		Utils.soundPool = sp;
			// All five loads share one try, so an IOException on any asset stops the loading of
			// the assets after it, and those codes get no entry in soundIds.
			try {
				
				soundIds.put(EMERGENCY, sp.load(getResources().getAssets()
						.openFd("urgent_and_forgotten.wav"), 10));
				soundIds.put(BABY_IN_CAR_TOO_LONG, sp.load(getResources().getAssets()
						.openFd("baby_in_car_too_long.wav"), 10));
				soundIds.put(CO_ALARM, sp.load(getResources().getAssets()
						.openFd("co_alarm.wav"), 10));
				soundIds.put(SPEED_ALARM, sp.load(getResources().getAssets()
						.openFd("speed_alarm.wav"), 10));
				soundIds.put(TEMP_ALARM, sp.load(getResources().getAssets()
						.openFd("temp_too_high.wav"), 10));
			} catch (IOException e) {
				e.printStackTrace();
			}

			// The analysis object is shared through Utils, and its events arrive at
			// driveEventListener.
			driveAnalysis = new DriveAnalysis(this);
	
			driveAnalysis.setDriveEventListener(driveEventListener);
			Utils.driveAnalysis = driveAnalysis;
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.renrirex.safetyseat.alarm.enviralarm");
			intentFilter.addAction("com.renrirex.safetyseat.alarm.enviralarm.close");
			intentFilter.addAction("com.renrirex.safetyseat.alarm.urgent");
			intentFilter.addAction("com.renrirex.safetyseat.alarm.urgent.userclose");
			intentFilter.addAction("com.renrirex.safetyseat.alarm.urgent.adjustclose");
			intentFilter.addAction("com.renrirex.safetyseat.alarm.coalarm.adjustclose");
			intentFilter.addAction("com.renrirex.safetyseat.alarm.offlineorbatterylow");
			intentFilter.addAction("com.renrirex.safetyseat.alarm.sureallalarm");
			intentFilter.addAction(DRIVE_ANALYSIS_DELAY_BROAD);
			intentFilter.addAction("com.renrirex.safetyseat2.alarm.enviralarm.temptoohigh");
			intentFilter.addAction("com.renrirex.safetyseat2.alarm.enviralarm.cotoohigh");
			intentFilter.addAction("com.renrirex.safetyseat2.alarm.car.speedtoohigh");
			intentFilter.addAction("com.renrirex.safetyseat2.alarm.baby.toolong");
			intentFilter.addAction("com.renrirex.safetyseat2.alarm.emergency");
			intentFilter.addAction("com.renrirex.safetyseat2.alarm.clear_all_alarms");
			intentFilter.addAction("com.renrirex.safetyseat.alarm.emergency.userclose");
			intentFilter.addAction("com.renrirex.safetyseat.alarm.emergency.adjustclose");
			intentFilter.addAction("com.renrirex.safetyseats.restartHttpService");
			receiver = new MyReceiver();
			// With a broadcast permission given, only senders holding BROADCAST_PERMISSION reach
			// MyReceiver, and with a null scheduler onReceive runs on the main thread, the same
			// thread the field handlers use.
			registerReceiver(receiver, intentFilter, BROADCAST_PERMISSION, null);
			
			// The chat login runs after the local receiver is registered; msgReceiver is created
			// only if that login succeeds.
			initEM();

	}
	
	/**
	 * Vibrates for VIBRATE_MILLES (3000 ms) when the server alert method is "2" or "3", or when
	 * the local vibrate setting is on; unlike alertsound, the local setting counts even when a
	 * server value exists.
	 */
	private void vibrant() {
		boolean vibrant = DBUtils.queryalertmethod.getAlert_method() != null
				&& (DBUtils.queryalertmethod.getAlert_method().trim().equals("3") ||
					DBUtils.queryalertmethod.getAlert_method().trim().equals("2"));
		if (vibrant || SettingManager.getInstance().getAlarmVibrant()) {
			vibrator.vibrate(VIBRATE_MILLES);
		}
	}
	/**
	 * A server alert method of "1" or "3" enables sound; with no server value the local sound
	 * setting decides. CO and EMERGENCY play whether or not sound is enabled, while temperature,
	 * speed and baby alarms need it; with method "2", for example, a TEMP_ALARM is silent but a
	 * CO_ALARM still plays.
	 */
	private void alertsound(int whichAlarm) {
		boolean sound = false;
		if (DBUtils.queryalertmethod.getAlert_method() != null) {
			sound = DBUtils.queryalertmethod.getAlert_method().trim().equals("3") || 
					DBUtils.queryalertmethod.getAlert_method().trim().equals("1");
			} else {
			sound = SettingManager.getInstance().getAlarmSound();
			}
		if (sound || 
				(whichAlarm != TEMP_ALARM&& 
				whichAlarm != SPEED_ALARM&& 
				whichAlarm != BABY_IN_CAR_TOO_LONG)) {
		// The volume setting is a percentage, so 75 gives 0.75; it applies only to the
		// temperature, speed and baby samples, while CO and EMERGENCY always play at full volume
		// 1.
		float volum = SettingManager.getInstance().getAlarmVolumn()/100f;
		// Stops any stream still playing and clears every flag before the new alarm sets its own.
		SoundPoolInit();
		if (whichAlarm == EMERGENCY) {
			EMERGENCYALARMFLAG = true;
			emergencyalarmid = sp.play(soundIds.get(EMERGENCY), 1,
					1, 0, 0, 1f);
			// alarmplayhelper ends the emergency alarm after 4000 ms, the CO alarm after 3500 ms
			// and the others after 4000 ms. When nothing plays, no helper message is scheduled and
			// the head code stays in alarmlist.
			alarmplayhelper.sendEmptyMessageDelayed(EMERGENCY, 4000);
		}else if (whichAlarm == CO_ALARM) {
			COALARMFLAG = true;
			coalarmid = sp.play(soundIds.get(CO_ALARM), 1,
					1, 0, 0, 1f);
			alarmplayhelper.sendEmptyMessageDelayed(CO_ALARM,(long) (3.5 * 1000));
		} else if (whichAlarm == TEMP_ALARM) {
			TEMPALARMFLAG = true;
			tempalarmid = sp.play(soundIds.get(TEMP_ALARM), volum ,
					volum , 0, 0, 1f);
			alarmplayhelper.sendEmptyMessageDelayed(TEMP_ALARM, 4000);
		} else if (whichAlarm == SPEED_ALARM) {
			SPEEDALARMFLAG = true;
			speedalarmid = sp.play(soundIds.get(SPEED_ALARM), volum ,
					volum , 0, 0, 1f);
			alarmplayhelper.sendEmptyMessageDelayed(SPEED_ALARM, 4000);
		} else if (whichAlarm == BABY_IN_CAR_TOO_LONG) {
			BABYALARMFLAG = true;
			babyalarmid = sp.play(soundIds.get(BABY_IN_CAR_TOO_LONG), volum ,
					volum , 0, 0, 1f);
			alarmplayhelper.sendEmptyMessageDelayed(BABY_IN_CAR_TOO_LONG, 4000);
		}
		}
	}

	

	/**
	 * 启动报警，如果其他没有报警与延迟就开
	 */
	private synchronized void startAlarm() {
		// Starts the head only when the queue is non-empty and idle; if an alarm is already
		// sounding, the new entry waits until alarmplayhelper reaches it.
		if (alarmlist.size() != 0 && !COALARMFLAG && !TEMPALARMFLAG
				&& !EMERGENCYALARMFLAG && !BABYALARMFLAG && !SPEEDALARMFLAG) {
			// alarmlist holds autoboxed Integer codes, so toString and parseInt turn the head back
			// into the int that alarmplay switches on.
			alarmplay.sendEmptyMessage(Integer.parseInt(alarmlist.get(0)
					.toString()));
		}
	}

	/**
	 * 播放alarmlist中的第一个警报
	 */
	private synchronized void checkAlarm() {
		// Unlike startAlarm this ignores the flags, because its only caller, alarmplayhelper, has
		// just cleared them through SoundPoolInit.
		if (alarmlist.size() != 0) {
			alarmplay
					.sendEmptyMessage(Integer.parseInt(alarmlist.get(0).toString()));
		}
	}

	/**
	 * Logs in to the chat service as "u" + seat id + "_" + user id, so seat 7 and user 42 give
	 * "u7_42", with a fixed password. Success continues on a new thread that loads groups and
	 * conversations, adds the connection listener and registers msgReceiver with priority 3 and
	 * the broadcast permission. On error nothing is set up and msgReceiver stays null.
	 */
	private void initEM() {
		EMChatManager
				.getInstance()
				.login("u" + DBUtils.personalinfo.getSeat_id() + "_"
								+ DBUtils.personalinfo.getUser_id(), "1234",
						new EMCallBack() {

							@Override
							public void onSuccess() {
								new Thread(new Runnable() {
									@Override
									public void run() {
										EMGroupManager.getInstance()
												.loadAllGroups();
										EMChatManager.getInstance()
												.loadAllConversations();
										EMChatManager
												.getInstance()
												.addConnectionListener(
														new MyConnectionListener());
										msgReceiver = new NewMessageBroadcastReceiver();
										IntentFilter intentFilter = new IntentFilter(
												EMChatManager
														.getInstance()
														.getNewMessageBroadcastAction());
										intentFilter.setPriority(3);
										AlarmService2.this.registerReceiver(
												msgReceiver, intentFilter, BROADCAST_PERMISSION, null);
										EMChat.getInstance().setAppInited();
										EMChatManager
												.getInstance()
												.getChatOptions()
												.setShowNotificationInBackgroud(
														false);

									}
								}).start();
							}

							@Override
							public void onProgress(int progress, String status) {

							}

							@Override
							public void onError(int code, String message) {

							}
						});
	}

	/**
	 * Raw list whose add appends and then calls startAlarm, so each enqueue may start playback at
	 * once; it always returns true. Only add(Object) is overridden, so add(int, Object) and addAll
	 * append without starting anything.
	 */
	public class AlarmList extends ArrayList {

		@Override
		public boolean add(Object object) {
			super.add(object);
			startAlarm();
			return true;
		}
	}

	private final Integer VIBRATE_MILLES = 3000;
	/**
	 * Message 9 opens the drive event gate by setting ANALYSIS.
	 */
	Handler alarmhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 9:
				ANALYSIS = true;
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Reads the do-not-disturb span once per message; inside it the temperature, speed and baby
	 * alarms are dropped, while CO and EMERGENCY always sound and vibrate.
	 */
	Handler alarmplay = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			boolean nodisturbing = nodisturbing();
			switch (msg.what) {
			case TEMP_ALARM:
				if (!nodisturbing) {
				alertsound(TEMP_ALARM);
				vibrant();
				}
				break;
			case CO_ALARM:
				alertsound(CO_ALARM);
				vibrant();
				break;
			case SPEED_ALARM:
				if (!nodisturbing) {
				alertsound(SPEED_ALARM);
				vibrant();
				}	
				break;
			case BABY_IN_CAR_TOO_LONG:
				if (!nodisturbing) {
				alertsound(BABY_IN_CAR_TOO_LONG);
				vibrant();
				}
				break;
			case EMERGENCY:
				vibrant();
				// For the emergency alarm, vibration starts before the sound, in the reverse order
				// of the other cases.
				alertsound(EMERGENCY);
				break;
			}
		}
	};
	/**
	 * Runs when an alarm's sound time ends and removes alarmlist's head whichever code scheduled
	 * it, including codes posted straight to alarmplay. Example: list [22, 25] plays CO, 3.5 s
	 * later drops 22 and plays EMERGENCY, then 4 s later drops 25 and stops with the list empty.
	 */
	Handler alarmplayhelper = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The size check lets the message arrive after clear_all_alarms has emptied the list.
			if (alarmlist.size() != 0) {
				alarmlist.remove(0);
			}
			SoundPoolInit();
			checkAlarm();
		}
	};

	/**
	 * Clears all five flags and stops all five stream ids, whichever alarm was playing.
	 */
	private void SoundPoolInit() {
		BABYALARMFLAG = false;
		sp.stop(babyalarmid);
		COALARMFLAG = false;
		sp.stop(coalarmid);
		SPEEDALARMFLAG = false;
		sp.stop(speedalarmid);
		TEMPALARMFLAG = false;
		sp.stop(tempalarmid);
		EMERGENCYALARMFLAG = false;
		sp.stop(emergencyalarmid);
	}

	/**
	 * Returns true when the temperature reaches or passes either bound, both inclusive. Server
	 * thresholds are used when both are present, otherwise the local settings, and -1 for either
	 * bound disables the check. With min 10 and max 35: 35 and 10 give true, 34 gives false.
	 * Server values must parse as integers, or parseInt throws.
	 */
	public static boolean getTempThreshold(int temperature) {
		int min = -1;
		int max = -1;
		boolean outOfRange = false;
		if (DBUtils.queryallthreshold != null &&
				Utils.notNull(DBUtils.queryallthreshold.getMax_temperature())&& 
				Utils.notNull(DBUtils.queryallthreshold.getMin_temperature())) {
			max = Integer.parseInt(DBUtils.queryallthreshold.getMax_temperature());
			min = Integer.parseInt(DBUtils.queryallthreshold.getMin_temperature());
		} else {
			max = SettingManager.getInstance().getThresholdTempMax();
			min = SettingManager.getInstance().getThresholdTempMin();
		}
		if (max != -1 && min != -1 && (max <= temperature || temperature <=min)) {
			outOfRange = true;
		}
		return outOfRange;
	}
	/**
	 * Same rule as the temperature check: with humidity bounds 30 and 70, readings of 30 or 70 and
	 * beyond count as out of range, while 31 to 69 do not.
	 */
	public static boolean getHumiThreshold(int humidity) {
		int humiMin = -1;
		int humiMax = -1;
		boolean outOfRange = false;
		if (DBUtils.queryallthreshold != null 
				&& Utils.notNull(DBUtils.queryallthreshold.getMax_humidity())
				&& Utils.notNull(DBUtils.queryallthreshold.getMin_humidity())) {
			humiMax = Integer.parseInt(DBUtils.queryallthreshold.getMax_humidity());
			humiMin = Integer.parseInt(DBUtils.queryallthreshold.getMin_humidity());
		} else {
			humiMax = SettingManager.getInstance().getThresholdHumiMax();
			humiMin = SettingManager.getInstance().getThresholdHumiMin();
		}
		if (humiMax != -1 && humiMin != -1 && (humiMax <= humidity || humidity <= humiMin)) {
			outOfRange = true;
		}
		return outOfRange;
	}
	/**
	 * Only an upper bound exists; with a max of 75, a reading of 75 or more is too high and 74 is
	 * not.
	 */
	public static boolean getPm25Threshold(int pm25) {
		int pm25Max = -1;
		boolean tooHigh = false;
		if (DBUtils.queryallthreshold != null 
				&& Utils.notNull(DBUtils.queryallthreshold.getMax_pm25())) {
			pm25Max = Integer.parseInt(DBUtils.queryallthreshold.getMax_pm25());
		} else {
			pm25Max = SettingManager.getInstance().getThresholdPm25Max();
		}
		if (pm25Max != -1 && pm25Max <= pm25) {
			tooHigh = true;
		}
		
		return tooHigh;
	}
	/**
	 * Compares minutes since midnight with the span's bounds, both inclusive. Server bounds are
	 * parsed directly as minute counts, while local "HH:MM" strings are converted, so "22:30"
	 * becomes 1350. When begin equals end, no time is in the span.
	 */
	private boolean nodisturbing() {
		boolean inSpan = false;
		int nowmin = 0;
		int begin = 0;
		int end = 0;
		Calendar cal = Calendar.getInstance();
		nowmin = cal.get(Calendar.HOUR_OF_DAY) * 60
				+ cal.get(Calendar.MINUTE);
		if (Utils.notNull(DBUtils.querynodisturbingspan.getBegin()) 
				&& Utils.notNull(DBUtils.querynodisturbingspan.getEnd())) {
		begin = Integer
				.parseInt(DBUtils.querynodisturbingspan.getBegin());
		end = Integer
				.parseInt(DBUtils.querynodisturbingspan.getEnd());
		} else {
			String from = SettingManager.getInstance().getAlarmSilentFrom();
			String to = SettingManager.getInstance().getAlarmSilentTo();
			String[] froms = from.split(":");
			String[] tos = to.split(":");
			begin = Integer.parseInt(froms[0]) * 60 + Integer.parseInt(froms[1]);
			end = Integer.parseInt(tos[0]) * 60
					+ Integer.parseInt(tos[1]);
		}
		// End before begin means the span crosses midnight: with begin 1350 and end 420, a time of
		// 60 (01:00) is inside and 720 (12:00) is not.
		if (end < begin) {
			if (nowmin >= begin || nowmin <= end) {
				// 说明范围跨天
				inSpan = true;
			} 
		} else if (end > begin) {
			if (nowmin >= begin && nowmin <= end) {
				inSpan = true;
			}
		}
		return inSpan;
		//按设置的勿扰时间及 获取的服务器后的获取的勿扰时间的段
	}
	/**
	 * 
	 * @param date
	 * @return 设置好的时间显示，带时间：
	 */
	public static String createDateStr(Date date) {
		String time = null;
		String hours = String.valueOf(date.getHours()).length() == 1 ?
				"0"+date.getHours():
					String.valueOf(date.getHours());
		String minutes = String.valueOf(date.getMinutes()).length() == 1 ?
				"0"+date.getMinutes():
					String.valueOf(date.getMinutes());
		String seconds = String.valueOf(date.getSeconds()).length() == 1 ?
				"0"+date.getSeconds():
					String.valueOf(date.getSeconds());
		time = "时间:"+hours+":"
				+minutes+":"
				+seconds;
		return time;
	}

	/**
	 * On disconnect, calls NetUtils.hasNetwork on a background thread for every error code except
	 * -1023 and -1014.
	 */
	private class MyConnectionListener implements EMConnectionListener {

		@Override
		public void onConnected() {

		}

		@Override
		public void onDisconnected(final int error) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					if (error != -1023 && error != -1014) {
						NetUtils.hasNetwork(AlarmService2.this);
					}
				}
			}).start();

		}
	}

	/**
	 * Looks up the chat message by its "msgid" extra, reads each boolean attribute with a default
	 * of false, and stores it as "true" or "false" in DBUtils.queryalertstate. An urgent button or
	 * forgotten child posts EMERGENCY, high CO posts CO_ALARM and high temperature posts
	 * TEMP_ALARM, all directly to alarmplay, so they interrupt any alarm already playing.
	 */
	private class NewMessageBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String msgid = intent.getStringExtra("msgid");
			String from = intent.getStringExtra("from");
			EMMessage message = EMChatManager.getInstance().getMessage(msgid);
			boolean child_forgotten = message.getBooleanAttribute("child_forgotten",false);
			DBUtils.queryalertstate.setChild_forgotten(String.valueOf(child_forgotten));
			// urgent_button(boolean):紧急按钮被按下时触发紧急报警
			boolean urgent_button = message.getBooleanAttribute("urgent_button",false);
			DBUtils.queryalertstate.setUrgent_button(String.valueOf(urgent_button));
			if (urgent_button || child_forgotten) {
				alarmplay.sendEmptyMessage(EMERGENCY);
			}
			boolean battery_low = message.getBooleanAttribute("battery_low",false);
			DBUtils.queryalertstate.setBattery_warn(String.valueOf(battery_low));
			// A missing battery_per defaults to "100"; the literal text "null" is skipped, leaving
			// the stored percentage unchanged.
			String battery_per = message.getStringAttribute("battery_per",100+"");
			if (Utils.notNull(battery_per)) {
				if (!battery_per.trim().equalsIgnoreCase("null")) {
			    	double batterydouble = Double.parseDouble(battery_per);
			    	// The cast truncates toward zero and the result is clamped to 0..100, so
			    	// "57.9" gives 57, "150" gives 100 and "-3.7" gives -3, which becomes 0.
			    	int battery = (int)batterydouble;
			    	if (battery >= 100) {
			    		battery = 100;
			    	} else if (battery <= 0) {
			    		battery = 0;
						}
			    	DBUtils.queryalertstate.setBattery_per(String.valueOf(battery));
				}
			}
			boolean seat_off_line = message.getBooleanAttribute("seat_off_line",false);
			DBUtils.queryalertstate.setSeat_offline((String.valueOf(seat_off_line)));
			boolean too_long = message.getBooleanAttribute("too_long",false);
			DBUtils.queryalertstate.setToo_long(String.valueOf(too_long));
			boolean co_too_high = message.getBooleanAttribute("co_too_high", false);
			DBUtils.queryalertstate.setCo_too_high(String.valueOf(co_too_high));
			if (co_too_high) {
				alarmplay.sendEmptyMessage(CO_ALARM);
			}
			boolean pm25_too_high = message.getBooleanAttribute("pm25_too_high", false);
			DBUtils.queryalertstate.setPm25_too_high(String.valueOf(pm25_too_high));
			boolean temp_too_high = message.getBooleanAttribute("temp_too_high", false);
			DBUtils.queryalertstate.setTemperature_too_high(String.valueOf(temp_too_high));
			if (temp_too_high) {
				alarmplay.sendEmptyMessage(TEMP_ALARM);
			}
			boolean temp_too_low = message.getBooleanAttribute("temp_too_low", false);
			DBUtils.queryalertstate.setTemperature_too_low(String.valueOf(temp_too_low));
			boolean humi_too_high = message.getBooleanAttribute("humi_too_high", false);
			DBUtils.queryalertstate.setHumidity_too_high(String.valueOf(humi_too_high));
			boolean humi_too_low = message.getBooleanAttribute("humi_too_low", false);
			DBUtils.queryalertstate.setHumidity_too_low(String.valueOf(humi_too_low));
			String updatetime = message.getStringAttribute("update_time", null);
			// Refresh broadcasts go out only when update_time is present and differs, after
			// trimming, from the stored time, so a repeated timestamp triggers no reload.
			if (Utils.notNull(updatetime) 
					&& !updatetime.trim().equals(DBUtils.querycarenvironmentdata.getData_update_time())) {
				DBUtils.querycarenvironmentdata.setData_update_time(String.valueOf(updatetime));
				Intent intent1 = new Intent(Utils.createIntentFilterAction(QueryAlertState.class));
				SafetySeatsApplication.getContext().sendBroadcast(intent1);
				Intent intent2 = new Intent("com.safetyseat2.getfromserver");
				SafetySeatsApplication.getContext().sendBroadcast(intent2);
			}
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		// msgReceiver is registered only after a successful chat login, so it can still be null
		// here.
		if (msgReceiver != null) {
			unregisterReceiver(msgReceiver);
		}
		super.onDestroy();
	}

	/**
	 * 报警广播接收的地方
	 */
	private MyReceiver receiver;
	/** The chat's new-message receiver, registered once the chat login succeeds. */
	private NewMessageBroadcastReceiver msgReceiver;

	/**
	 * Only the drive-analysis delay, CO, emergency, clear-all and HttpService restart actions
	 * change state; each of the others reaches its own branch and returns.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.renrirex.safetyseat.alarm.enviralarm")) {

			} else if (action.equals("com.renrirex.safetyseat.alarm.enviralarm.close")) {

			} else if (action.equals("com.renrirex.safetyseat.alarm.urgent")) {

			} else if (action.equals("com.renrirex.safetyseat.alarm.urgent.adjustclose")) {

			} else if (action.equals("com.renrirex.safetyseat.alarm.urgent.userclose")) {

			} else if (action.equals("com.renrirex.safetyseat.alarm.offlineorbatterylow")) {

			} else if (action.equals(DRIVE_ANALYSIS_DELAY_BROAD)) {
				// Removing any pending message 9 first means repeated broadcasts leave at most one
				// queued, and it is handled on the next loop pass.
				alarmhandler.removeMessages(9);
				alarmhandler.sendEmptyMessageDelayed(9, 0);
			} else if (action.equals("com.renrirex.safetyseat2.alarm.enviralarm.temptoohigh")) {

			} else if (action.equals("com.renrirex.safetyseat.alarm.coalarm.adjustclose")) {

			} else if (action.equals("com.renrirex.safetyseat2.alarm.enviralarm.cotoohigh")) {
				// Enqueuing through AlarmList.add starts the CO alarm at once if nothing else is
				// sounding.
				alarmlist.add(CO_ALARM);
			} else if (action.equals("com.renrirex.safetyseat2.alarm.car.speedtoohigh")
					|| action.equals("com.renrirex.safetyseat2.alarm.baby.toolong")) {
			} else if (action.equals("com.renrirex.safetyseat2.alarm.emergency")) {
				alarmlist.add(EMERGENCY);
			}  else if (action.equals("com.renrirex.safetyseat2.alarm.clear_all_alarms")) {
				// Clearing empties the queue but leaves a sample that is already playing; when its
				// helper message fires, the size check skips the removal and no further alarm
				// starts.
				alarmlist.clear();
			}  else if (action.equals("com.renrirex.safetyseat.alarm.emergency.userclose")) {
			
			}  else if (action.equals("com.renrirex.safetyseat.alarm.emergency.adjustclose")) {
			
			}else if (action.equals("com.renrirex.safetyseats.restartHttpService")) {
				Intent intent2 = new Intent(AlarmService2.this,HttpService.class);
				intent2.addCategory(Intent.CATEGORY_HOME);
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startService(intent2);
				// Each restart is also logged as an alarm record, keyed by the current time in
				// milliseconds, under the urgent alarm type.
				Utils.db.saveAlarmData(String.valueOf(new Date().getTime()),
						String.valueOf(ConstantVal.URGENTALARM),
						"restartHttpService"+"====================");
			}

		}
	}

	// 驾驶行为事件触发监听
	DriveEventListener driveEventListener = new DriveEventListener() {

		@Override
		public void onDriveState(int state) {
		}

		@Override
		public void onDriveTurnRightLaneEvent(int degree) {
			if (degree > MINSCORE && ANALYSIS) {
				ConstantVal.thisrighttimes++;
				ConstantVal.righttimesforup++;
				DBUtils.submitdrivingdata.setRapid_turn_right_times(1);
				// The timestamp also replaces the service's date field, so it holds the time of
				// the latest recorded event.
				date = new Date();
				String time = createDateStr(date);
				String type = "    急右转弯:" + degree;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", R.drawable.alert);
				map.put("desc", time + type);
				Utils.db.saveAlarmData(String.valueOf(date.getTime()),
						String.valueOf(ConstantVal.RIGHTALARM),
						type);
			}
		}

		@Override
		public void onDriveTurnLeftLaneEvent(int degree) {

			if (degree > MINSCORE && ANALYSIS) {
				ConstantVal.thislefttimes++;
				ConstantVal.lefttimesforup++;
				DBUtils.submitdrivingdata.setRapid_turn_left_times(1);
				date = new Date();
				String time = createDateStr(date);
				String type = "    急左转弯:" + degree;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", R.drawable.alert);
				map.put("desc", time + type);
				Utils.db.saveAlarmData(String.valueOf(date.getTime()),
						String.valueOf(ConstantVal.LEFTALARM),
						type);
			}
		}

		@Override
		public void onDriveDecEvent(int degree) {
			if (degree > MINSCORE && ANALYSIS) {
				ConstantVal.thisdectimes++;
				ConstantVal.dectimesforup++;
				DBUtils.submitdrivingdata.setRapid_decelerate_times(1);
				date = new Date();
				String time = createDateStr(date);
				String type = "    急减速:" + degree;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", R.drawable.alert);
				map.put("desc", time + type);
				Utils.db.saveAlarmData(String.valueOf(date.getTime()),
						String.valueOf(ConstantVal.DECALARM),
						type);
			}
		}

		@Override
		public void onDriveAccEvent(int degree) {
			if (degree > MINSCORE && ANALYSIS) {
				ConstantVal.thisacctimes++;
				ConstantVal.acctimesforup++;
				DBUtils.submitdrivingdata.setRapid_accelerate_times(1);
				date = new Date();
				String time = createDateStr(date);
				String type = "    急加速:" + degree;
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("img", R.drawable.alert);
				map.put("desc", time + type);
				Utils.db.saveAlarmData(String.valueOf(date.getTime()),
						String.valueOf(ConstantVal.ACCALARM),
						type);
			}
		}
	};
	private final static int FETCHDATAFRONT = 1;
	/**
	 * Each FETCHDATAFRONT message schedules the next one SUBMITDATABREAK later and, while driving,
	 * sends submitdrivingdata from a new thread.
	 */
	public Handler submithandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FETCHDATAFRONT:
				// Rescheduling comes before the driving check, so the period keeps running while
				// not driving and submissions resume once driving starts.
				submithandler.sendEmptyMessageDelayed(FETCHDATAFRONT,
						ConstantVal.SUBMITDATABREAK);
				if (ConstantVal.getIsDriving()) {
					new Thread() {
						@Override
						public void run() {
							CommunicationAdapter
									.DoInstruction(DBUtils.submitdrivingdata);
							super.run();
						}
					}.start();
				}
				break;
			}
		}
	};
}
