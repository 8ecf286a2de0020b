/*
 * Runs in the background: when created, it sends batches of server queries from several worker
 * threads and starts a timer that submits driving data. It also listens for broadcasts that
 * refresh the alarm state or fetch the latest data again. Calls inside one thread run in order,
 * and this matters where a shared DBUtils request is reconfigured between calls. The handlers run
 * on the main thread and hand the queries off to new threads. A foreground notification keeps the
 * service running.
 */
package com.renrirex.safetyseat2.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.renrirex.safetyseat2.MainPageActivity;
import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.net.interfaces.UpdateDrivingMode;
import com.renrirex.safetyseat2.utils.MainActivityUtil;
import com.renrirex.safetyseatnative2.R;

public class HttpService extends Service {
	/**
	 * Action this service's receiver listens for; receiving it makes queryhandler fetch the latest
	 * car, mode, seat and ride data once.
	 */
	public static final String GETFROMSERVER = "com.safetyseat2.getfromserver";// 只负责接收服务启动的广播

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		/**
		 * 首次创建时关闭驾驶模式，并同步到服务器
		 */
		if (ConstantVal.FIRST_ONCREATE) {

			// FIRST_ONCREATE is static and is cleared just below, so a later onCreate in the same
			// process skips this reset; the upload runs on its own thread so onCreate does not
			// wait for it.
			SettingManager.getInstance().setDrivingMode(false);
			new Thread() {
				public void run() {
					CommunicationAdapter
							.DoInstruction(new UpdateDrivingMode(false));
					super.run();
				};
			}.start();
			ConstantVal.FIRST_ONCREATE = false;
		}
		new Thread() {
			public void run() {
				// 以下是查询阈值、用户资料与提醒设置的接口
				CommunicationAdapter.DoInstruction(DBUtils.queryallthreshold);
				CommunicationAdapter.DoInstruction(DBUtils.queryuserprofile);
				CommunicationAdapter.DoInstruction(DBUtils.queryalertmethod);
				CommunicationAdapter.DoInstruction(DBUtils.queryalertduration);
				
				CommunicationAdapter.DoInstruction(DBUtils.querynodisturbingspan);

				// 以下是查询'排行榜与新版本更新'的接口
				CommunicationAdapter.DoInstruction(DBUtils.querydriverrank);
				CommunicationAdapter
						.DoInstruction(DBUtils.queryfriendsdriverrank);
				CommunicationAdapter.DoInstruction(DBUtils.querynewversion);
				super.run();
			};
		}.start();

		new Thread() {
			public void run() {
				// 以下是查询环境报告与驾驶评价的接口
				DBUtils.querycarenvironmentreport.setByweek(true);
				CommunicationAdapter
						.DoInstruction(DBUtils.querycarenvironmentreport);
				DBUtils.querycarenvironmentreport.setByweek(false);
				CommunicationAdapter
						.DoInstruction(DBUtils.querycarenvironmentreport);
				CommunicationAdapter
						.DoInstruction(DBUtils.querycarenvironmentgrade);
				// Same pattern: one request object fetches the evaluation history with segment
				// number 6, then 11.
				DBUtils.queryevaluationhistory.setSegment_number(6);
				CommunicationAdapter
						.DoInstruction(DBUtils.queryevaluationhistory);
				DBUtils.queryevaluationhistory.setSegment_number(11);
				CommunicationAdapter
						.DoInstruction(DBUtils.queryevaluationhistory);
				CommunicationAdapter
						.DoInstruction(DBUtils.querydrivingbehaviorevaluation);

				super.run();
			};
		}.start();

		new Thread() {
			public void run() {
				// 以下是第一次打开程序时必须要导入的接口
				CommunicationAdapter.DoInstruction(DBUtils.queryalertstate);
				CommunicationAdapter
						.DoInstruction(DBUtils.querycarenvironmentdata);
				CommunicationAdapter.DoInstruction(DBUtils.queryseatoccstate);
				CommunicationAdapter
						.DoInstruction(DBUtils.querybabyrideduration);
				super.run();
			};
		}.start();
		// Starts the submit loop: after SUBMITDATABREAK milliseconds submithandler gets message 1
		// and schedules the next one.
		submithandler.sendEmptyMessageDelayed(1, ConstantVal.SUBMITDATABREAK);// 启动定时提交驾驶数据

		IntentFilter filter = new IntentFilter(
				"com.renrirex.safetyseats.restartAlarmService");
		filter.addAction("com.renrirex.safetyseat.refreshall");
		filter.addAction(HttpService.GETFROMSERVER);
		// Only senders holding AlarmService2.BROADCAST_PERMISSION can deliver these actions;
		// onDestroy must unregister this receiver.
		registerReceiver(receiver, filter, AlarmService2.BROADCAST_PERMISSION, null);

		setInFront();
	}

	@Override
	public void onDestroy() {
		// Removing the pending messages stops both handlers from running, or rescheduling
		// themselves, after the service is gone.
		queryhandler.removeMessages(1);
		submithandler.removeMessages(1);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed, and a recreated
		// service runs onCreate and all its queries again.
		return START_STICKY;
	}

	// ----------------------------------------------------------------------------------------
	// 处理导入/提交请求的Handler
	public Handler queryhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// Tag 导入最新的
				new Thread() {
					public void run() {
						CommunicationAdapter
								.DoInstruction(DBUtils.querycarenvironmentdata);
						CommunicationAdapter
								.DoInstruction(DBUtils.querydrivingmode);
						CommunicationAdapter
								.DoInstruction(DBUtils.queryseatoccstate);
						CommunicationAdapter
								.DoInstruction(DBUtils.querybabyrideduration);
						super.run();
					};
				}.start();
				break;
			default:
				break;
			}
		};
	};

	public Handler submithandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// Tag 提交最新的
				// Rescheduling comes first and happens even when not driving, so the loop keeps
				// ticking every SUBMITDATABREAK ms until onDestroy removes message 1; data is
				// submitted only while ConstantVal.getIsDriving() is true.
				submithandler.sendEmptyMessageDelayed(1, ConstantVal.SUBMITDATABREAK);
				if (ConstantVal.getIsDriving()) {
					new Thread() {
						public void run() {
							CommunicationAdapter
									.DoInstruction(DBUtils.submitdrivingdata);
							super.run();
						};
					}.start();
				}
				break;
			default:
				;
			}
		};
	};

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (intent.getAction()
					.equals("com.renrirex.safetyseat.refreshall")) {
				// Refresh-all updates the alarm sound and log state directly on the receiver's
				// thread.
				MainActivityUtil.alarmState_Sound(null);
				MainActivityUtil.alarmState_Log();
			} else if (action.equals(GETFROMSERVER)) {
				// Hands off to queryhandler, which runs the queries on a new thread instead of
				// inside onReceive.
				queryhandler.sendEmptyMessage(1);
			}
		}
	};

	/**
	 * Posts a notification with id 1 and moves the service to the foreground; tapping the
	 * notification opens MainPageActivity.
	 */
	private void setInFront() {
		Notification.Builder builder = new Notification.Builder(this);
		Intent i = new Intent(this, MainPageActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i,
				0);
		builder.setContentIntent(contentIntent);
		builder.setSmallIcon(R.drawable.logol80);
		builder.setTicker("");
		builder.setContentTitle("贝适宝智能");
		builder.setContentText("安全座椅");
		startForeground(1, builder.getNotification());
	}
}
