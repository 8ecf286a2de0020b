/*
 * Runs the driving-mode toggle and the user-icon flip animation through a Handler. A toggle
 * message checks GPS, then starts or stops Utils.driveAnalysis. It then updates ConstantVal's
 * driving flag and icon state, copies the flag into DBUtils.updatedrivingmode, holds or releases
 * the wake lock, and asks MainActivityUtil to refresh. Icon changes rotate userIcon half a turn
 * and post a follow-up message after duration / 2, so the image is swapped midway through the
 * turn. The static userIcon, locationManager and wakeLock fields are used without null checks, so
 * they must be assigned before any message is handled.
 */
package com.renrirex.safetyseat2.utils;

import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.service.AlarmService2;
import com.renrirex.safetyseatnative2.R;
import com.example.skywingwang.android_driveanalysis_v110.DriveAnalysisException;

import java.util.Date;

public class ModeUtil {
	/**
	 * Flip length in milliseconds; follow-up image messages are posted at half of it, 250 ms.
	 */
	private static int duration = 500;
	public static ImageView userIcon;
	public static LocationManager locationManager;
	public static PowerManager.WakeLock wakeLock;
	private final static class DisplayNextView implements
    Animation.AnimationListener {

        public void onAnimationStart(Animation animation) {
        }

        public void onAnimationEnd(Animation animation) {
        }
        
		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}
    	
    }
	/**
	 * Rotates userIcon between start and end degrees about its centre, e.g. a 120 x 80 icon pivots
	 * at (60, 40); fill-after keeps the final angle, so a 0 to 180 flip must later be undone with
	 * 180 to 0.
	 */
	private static void applyRotation(float start, float end) {
        // 计算中心点位置
        final float centerX = userIcon.getWidth() / 2.0f;
        final float centerY = userIcon.getHeight() / 2.0f;
        
        // 生成3D旋转动画
        final Rotate3dAnimation rotation =
                new Rotate3dAnimation(start, end, centerX, centerY,310.0f, false);
        rotation.setDuration(duration);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setAnimationListener(new DisplayNextView());

        // 启动动画
        userIcon.startAnimation(rotation);
    }
	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that first initialises ModeUtil.
	 */
	public static Handler usericonhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Cleared only when starting drive analysis fails, so no image swap is posted for a
			// turn that never began.
			boolean flipStarted = true;
			switch (msg.what) {
			case ConstantVal.turnDrivingMode:
				// GPS being off only blocks turning driving on; when already driving, the else
				// branch still lets the user stop.
				if(!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)&&!ConstantVal.getIsDriving()){
					Toast.makeText(SafetySeatsApplication.getContext(),
							"请先开启GPS", Toast.LENGTH_SHORT)
							.show();
				}
				else {
					if (ConstantVal.getIsDriving())
					{
						Utils.driveAnalysis.stop();
						ConstantVal.setIsDriving(false);
						DBUtils.updatedrivingmode.setDriving_mode("false");
						DBUtils.updatedrivingmode.setDriving_mode(Boolean.toString(ConstantVal.getIsDriving()));
    			    	if (wakeLock.isHeld()) {
    						wakeLock.release();
    					}
						submithandler.sendEmptyMessage(2);
						ConstantVal.setIconState(ConstantVal.iconNormal);
						Toast.makeText(SafetySeatsApplication.getContext(), "关闭驾驶模式",
								Toast.LENGTH_SHORT).show();
						applyRotation(180.0f,0.0f);
						AlarmService2.ANALYSIS=false;
					} else {
						// start() runs before any state change, so a DriveAnalysisException leaves
						// the flag, wake lock, start time and icon untouched.
						try{
							Utils.driveAnalysis.start();
							ConstantVal.setIsDriving(true);
							DBUtils.updatedrivingmode.setDriving_mode("true");
							// The isHeld checks keep acquire and release paired, so repeated
							// toggles do not stack acquires or release a lock that is not held.
							if (!wakeLock.isHeld()) {
								wakeLock.acquire();
							}
							ConstantVal.startTime = new Date();
							ConstantVal.setIconState(ConstantVal.iconDriving);
							Toast.makeText(SafetySeatsApplication.getContext(), "开启驾驶模式",
									Toast.LENGTH_SHORT).show();
							applyRotation(0.0f, 180.0f);
							MainActivityUtil.sendBroadCast("com.renrirex.safetyseat2.alarm.driveanalysis.delay");
						}catch(DriveAnalysisException e)
						{
							Toast.makeText(SafetySeatsApplication.getContext(), "请打开GPS后再开启驾驶模式",
									Toast.LENGTH_SHORT).show();
							flipStarted = false;
							e.printStackTrace();
						}
					}
					if (flipStarted) {
						// Posts case 2 at 250 ms, when the 180-degree turn is edge-on, so the swap
						// to the car or logo image happens out of sight.
						usericonhandler.sendEmptyMessageDelayed(2, duration / 2);
					}
					MainActivityUtil.updateDrivingMode();
				}
				break;
			// Chooses the image from the driving flag alone, so it shows whichever mode a toggle
			// has just set.
			case 2:
				if (!ConstantVal.getIsDriving()) {
					userIcon.setImageResource(R.drawable.logol1);
				} else {
					userIcon.setImageResource(R.drawable.car0);
				}
				break;
			// Icon state is set at once, so further urgent messages during or after this flip are
			// ignored until another case resets the state.
			case ConstantVal.imageTOUrgent:
				if (ConstantVal.getIconState() != ConstantVal.iconUrgent) {
					applyRotation(0.0f, 180.0f);
					usericonhandler
							.sendEmptyMessageDelayed(4, duration / 2);
					ConstantVal.setIconState(ConstantVal.iconUrgent);
				}
				break;
			case 4:
				userIcon.setImageResource(R.drawable.alert);
				break;
			// Turns the icon back from 180 to 0 degrees and lets case 6 pick the image at the
			// midpoint.
			case 5:
				applyRotation(180.0f, 0.0f);
				usericonhandler.sendEmptyMessageDelayed(6, duration / 2);
				break;
			case 6:
				if (ConstantVal.getIsDriving()) {
					userIcon.setImageResource(R.drawable.car0);
					ConstantVal.setIconState(ConstantVal.iconDriving);
				} else {
					// In test mode the bitmap stored in ConstantVal replaces the default logo.
					if (ConstantVal.ICONTESTMODE) {
						userIcon.setImageBitmap(ConstantVal.usericon);
					} else
						userIcon.setImageResource(R.drawable.logol1);
					ConstantVal.setIconState(ConstantVal.iconNormal);
				}
				break;
			// Restores the mode image after 250 ms without any rotation.
			case 7:
				usericonhandler.sendEmptyMessageDelayed(6, duration / 2);
				break;
			// Same toggle as turnDrivingMode but with no rotation and no icon-state change, so the
			// urgent icon stays in place; here the flag is cleared before analysis stops.
			case ConstantVal.turnDrivingModeInUrgent:
				if(!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)&&!ConstantVal.getIsDriving()){
					Toast.makeText(SafetySeatsApplication.getContext(),
							"请先开启GPS", Toast.LENGTH_SHORT)
							.show();
				}
				else {
					if (ConstantVal.getIsDriving())
					{
						ConstantVal.setIsDriving(false);
						DBUtils.updatedrivingmode
								.setDriving_mode(Boolean.toString(ConstantVal.getIsDriving()));
						if (wakeLock.isHeld()) {
							wakeLock.release();
						}
						Utils.driveAnalysis.stop();
						submithandler.sendEmptyMessage(2);
						Toast.makeText(SafetySeatsApplication.getContext(), "关闭驾驶模式",
								Toast.LENGTH_SHORT).show();
						AlarmService2.ANALYSIS=false;
					} else {
						try{
							Utils.driveAnalysis.start();
							ConstantVal.setIsDriving(true);
							DBUtils.updatedrivingmode.setDriving_mode(Boolean
									.toString(ConstantVal.getIsDriving()));
							if (!wakeLock.isHeld()) {
								wakeLock.acquire();
							}
							ConstantVal.startTime = new Date();
							Toast.makeText(SafetySeatsApplication.getContext(), "开启驾驶模式",
									Toast.LENGTH_SHORT).show();
							MainActivityUtil.sendBroadCast("com.renrirex.safetyseat2.alarm.driveanalysis.delay");
						}catch(DriveAnalysisException e)
						{
							Toast.makeText(SafetySeatsApplication.getContext(), "请打开GPS后再开启驾驶模式",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
					
					
					MainActivityUtil.updateDrivingMode();
				}
				break;
			// Only turns driving on, never off, and without rotating the icon; a failed start
			// breaks out before updateDrivingMode.
			case 9:
				if(!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)&&!ConstantVal.getIsDriving()){
					Toast.makeText(SafetySeatsApplication.getContext(),
							"请先开启GPS", Toast.LENGTH_SHORT)
							.show();
				}
				else {
					try {
						Utils.driveAnalysis.start();
						ConstantVal.setIsDriving(true);
						DBUtils.updatedrivingmode.setDriving_mode(Boolean
								.toString(ConstantVal.getIsDriving()));
						if (!wakeLock.isHeld()) {
							wakeLock.acquire();
						}
						ConstantVal.startTime = new Date();
						Toast.makeText(SafetySeatsApplication.getContext(),
								"开启驾驶模式", Toast.LENGTH_SHORT).show();
						MainActivityUtil.sendBroadCast("com.renrirex.safetyseat2.alarm.driveanalysis.delay");
					} catch (DriveAnalysisException e) {
						Toast.makeText(SafetySeatsApplication.getContext(),
								"请打开GPS后再开启驾驶模式", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						break;
					}
					MainActivityUtil.updateDrivingMode();
				}
				break;
			// Turns driving on with the icon flip; unlike turnDrivingMode, updateDrivingMode runs
			// only when the start succeeded.
			case 10:
				if(!locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)&&!ConstantVal.getIsDriving()){
					Toast.makeText(SafetySeatsApplication.getContext(),
							"请先开启GPS", Toast.LENGTH_SHORT)
							.show();
				}
				else {
					try {
						Utils.driveAnalysis.start();
						ConstantVal.setIsDriving(true);
						DBUtils.updatedrivingmode.setDriving_mode(Boolean
								.toString(ConstantVal.getIsDriving()));
						if (!wakeLock.isHeld()) {
							wakeLock.acquire();
						}
						ConstantVal.startTime = new Date();
						ConstantVal.setIconState(ConstantVal.iconDriving);
						Toast.makeText(SafetySeatsApplication.getContext(),
								"开启驾驶模式", Toast.LENGTH_SHORT).show();
						applyRotation(0.0f, 180.0f);
						MainActivityUtil.sendBroadCast("com.renrirex.safetyseat2.alarm.driveanalysis.delay");
					} catch (DriveAnalysisException e) {
						Toast.makeText(SafetySeatsApplication.getContext(),
								"请打开GPS后再开启驾驶模式", Toast.LENGTH_SHORT).show();
						flipStarted=false;
						e.printStackTrace();
					}
					if (flipStarted) {
						usericonhandler
								.sendEmptyMessageDelayed(2, duration / 2);
						MainActivityUtil.updateDrivingMode();
					}
				}
				break;
			}
		}
	};
	private static Handler submithandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				// Submits the stored driving mode only while the driving flag is true, and does so
				// on a new thread so CommunicationAdapter's call does not block this handler's
				// looper.
				if (ConstantVal.getIsDriving()) {
					// 在后台线程中提交驾驶模式
					new Thread() {

						public void run() {
							CommunicationAdapter
									.DoInstruction(DBUtils.updatedrivingmode);
							super.run();
						}

					}.start();
				}
				break;
			}
		}

	};
}
