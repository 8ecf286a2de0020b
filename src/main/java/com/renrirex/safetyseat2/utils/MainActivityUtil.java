/*
 * Reads sensor readings and alarm flags from the SettingManager singleton and turns them into icon
 * and text updates, handler messages, broadcasts and database alarm rows. The shared flag
 * TempUtils.dataChanged is set only by isNewData here, and alarmState, both sound methods and
 * alarmState_Log send or save anything only while it is true. Calling isNewData first in each
 * cycle therefore makes those methods act once per change in the readings, not on every poll. The
 * grade, environment text and driving-chart methods read settings directly and do not depend on
 * the flag.
 */
package com.renrirex.safetyseat2.utils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renrirex.safetyseat2.adapters.CommunicationAdapter;
import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.service.AlarmService2;
import com.renrirex.safetyseatnative2.R;

import org.json.JSONObject;

import java.util.Date;

/**
 * Holds static helpers; no instance state is kept, so every method reads fresh values from
 * SettingManager on each call.
 */
public class MainActivityUtil 
{

	public MainActivityUtil()
	{
		
	}
	
	/**
	 * Chooses the seat1 image when the seat is occupied and seat2 otherwise, replacing whatever
	 * image the button had.
	 */
	public static void seatOcc(ImageButton iButton,boolean isocc)//座椅有人无人的图标显示
    {
    	if(isocc)
    	{
    		iButton.setImageResource(R.drawable.seat1);
    	}
    	else
    	{
    		iButton.setImageResource(R.drawable.seat2);
    	}
    }
	
	 /**
	  * Compares the seven cached TempUtils values with the current settings and, on any
	  * difference, copies all seven and raises dataChanged. Example: cached temperature 25.0 and
	  * setting "25.5" gives 25.0 != 25.5, so the cache becomes 25.5 and the flag is true; an
	  * identical next call leaves the flag false. Null or blank readings count as 0 through
	  * checkAndReturn, while a non-numeric reading makes Float.parseFloat throw
	  * NumberFormatException. Floats are compared exactly, so any change in the last digit counts.
	  */
	 public static void isNewData()
	 {
	        // Clearing the flag first means it stays true only for the single call that saw the
	        // change.
	        TempUtils.dataChanged = false;//先关闭报警
	        if (TempUtils.tempval != Float.parseFloat(checkAndReturn(SettingManager.getInstance().getTemperature()))//数据不变时，取消报警
	                || TempUtils.humival != Float.parseFloat(checkAndReturn(SettingManager.getInstance().getHumidity()))
	                || TempUtils.pm25val != Float.parseFloat(checkAndReturn(SettingManager.getInstance().getPm25()))
	                || TempUtils.coval != Float.parseFloat(checkAndReturn(SettingManager.getInstance().getCo()))
	                || TempUtils.urgent != SettingManager.getInstance().getUrgentButton()
	                || TempUtils.childlose != SettingManager.getInstance().getChildrenForgtten()
	                || TempUtils.batterwarn !=SettingManager.getInstance().getBatteryWarn())
	        {
	            // All seven fields are refreshed together, even those that did not differ, so the
	            // next comparison is made against one consistent snapshot.
	            TempUtils.tempval = Float.parseFloat(checkAndReturn(SettingManager.getInstance().getTemperature()));
	            TempUtils.humival = Float.parseFloat(checkAndReturn(SettingManager.getInstance().getHumidity()));
	            TempUtils.pm25val = Float.parseFloat(checkAndReturn(SettingManager.getInstance().getPm25()));
	            TempUtils.coval = Float.parseFloat(checkAndReturn(SettingManager.getInstance().getCo()));
	            TempUtils.urgent = SettingManager.getInstance().getUrgentButton();
	            TempUtils.childlose = SettingManager.getInstance().getChildrenForgtten();
	            TempUtils.batterwarn = SettingManager.getInstance().getBatteryWarn();
	            TempUtils.dataChanged = true;
	        }
	 }
	 
	 /**
	  * Each environment icon switches from its x image to its y image while its alarm flag is set.
	  * Temperature and humidity alarm on either too high or too low, but PM2.5 and CO alarm only
	  * on too high. The icons are refreshed on every call, but handler messages go out only when
	  * dataChanged is true.
	  */
	 public static void alarmState(ImageView temp,ImageView humi,ImageView pm25,ImageView co,Handler handler,ImageView battery,ImageView seat)
	 {
		 //***************************界面上的报警效果*****************************************//
	        boolean envirAlarm = SettingManager.getInstance().getTempTooHigh();
	        if (envirAlarm || SettingManager.getInstance().getTempTooLow())
	        {
	        	temp.setImageResource(R.drawable.y1);
	        }
	        else
	        {
	        	temp.setImageResource(R.drawable.x1);
	        }
	        envirAlarm = SettingManager.getInstance().getHumTooHigh();
	        if (envirAlarm || SettingManager.getInstance().getHumTooLow())
	        {
	        	humi.setImageResource(R.drawable.y2);
	        }
	        else
	        {
	        	humi.setImageResource(R.drawable.x2);
	        }
	        envirAlarm = SettingManager.getInstance().getPm25TooHigh();
	        if (envirAlarm)
	        {
	        	pm25.setImageResource(R.drawable.y3);
	        }
	        else
	        {
	        	pm25.setImageResource(R.drawable.x3);
	        }
	        envirAlarm = SettingManager.getInstance().getCoTooHigh();
	        if (envirAlarm)
	        {
	        	co.setImageResource(R.drawable.y4);
	        }
	        else
	        {
	        	co.setImageResource(R.drawable.x4);
	        }
	        boolean urgent = SettingManager.getInstance().getUrgentButton();
	        boolean childLost = SettingManager.getInstance().getChildrenForgtten();
	        // Either the urgent button or the child-forgotten flag sends imageTOUrgent; when both
	        // are clear, message 7 is sent instead. Without dataChanged neither message is sent,
	        // so the handler hears only about changed readings.
	        if ((urgent || childLost) && TempUtils.dataChanged)
	        {
	        	handler.sendEmptyMessage(ConstantVal.imageTOUrgent);
	        }
	        else if (!(urgent || childLost) && TempUtils.dataChanged)
	        {
	        	handler.sendEmptyMessage(7);
	        }
	        
	        boolean seatOffLineOrBatteryLow = false;
	        seatOffLineOrBatteryLow = SettingManager.getInstance().getBatteryWarn();
	        // INVISIBLE, unlike GONE, keeps the battery icon's layout space, so the surrounding
	        // views do not shift when the warning toggles.
	        battery.setVisibility(seatOffLineOrBatteryLow ? View.VISIBLE: View.INVISIBLE);    
	     
	 }
	 
	 	/**
	 	 * Sends the alarm broadcasts without a handler. Six environment flags are ORed into one,
	 	 * so a single environment broadcast covers temperature, humidity, PM2.5 and CO alike.
	 	 */
	 	public static void alarmState_Sound_By_BroadCase()
	    {
	        //环境报警
	        boolean envirAlarm = SettingManager.getInstance().getHumTooHigh();
	        envirAlarm = SettingManager.getInstance().getHumTooLow() || envirAlarm;
	        envirAlarm = SettingManager.getInstance().getTempTooHigh() || envirAlarm;
	        envirAlarm = SettingManager.getInstance().getTempTooLow() || envirAlarm;
	        envirAlarm = SettingManager.getInstance().getPm25TooHigh() || envirAlarm;
	        envirAlarm = SettingManager.getInstance().getCoTooHigh() || envirAlarm;
	        if (envirAlarm && TempUtils.dataChanged)
	        {
	        	Intent intent = new Intent();
	        	intent.setAction("com.renrirex.safetyseat.alarm.enviralarm");
	        	SafetySeatsApplication.getContext().sendBroadcast(intent);
	        
	        }

	        // The CO close broadcast goes out whenever CO is not too high and the data changed,
	        // whether or not a CO alarm was active before.
	        if (!SettingManager.getInstance().getCoTooHigh() && TempUtils.dataChanged)
	        {
	        	sendBroadCast("com.renrirex.safetyseat.alarm.coalarm.adjustclose");
	        }

	        boolean urgent = SettingManager.getInstance().getUrgentButton();
	        boolean childLost = SettingManager.getInstance().getChildrenForgtten();
	        // The urgent alarm and its close broadcast are mutually exclusive, and on a data
	        // change exactly one of them is sent.
	        if ((urgent || childLost) && TempUtils.dataChanged)
	        {
	        	Intent intent = new Intent();
	        	intent.setAction("com.renrirex.safetyseat.alarm.urgent");
	        	SafetySeatsApplication.getContext().sendBroadcast(intent);
	        
	        }
	        else if (!(urgent || childLost) && TempUtils.dataChanged)
	        {
	        	Intent intent = new Intent();
	        	intent.setAction("com.renrirex.safetyseat.alarm.urgent.adjustclose");
	        	SafetySeatsApplication.getContext().sendBroadcast(intent);
	        
	        }

	        boolean seatOffLineOrBatteryLow = false;
	        seatOffLineOrBatteryLow = SettingManager.getInstance().getBatteryWarn();
	        // No matching close broadcast exists for the battery alarm; only the warning itself is
	        // announced.
	        if (seatOffLineOrBatteryLow && TempUtils.dataChanged)
	        	sendBroadCast("com.renrirex.safetyseat.alarm.offlineorbatterylow");
	       
	    }

	    /**
	     * Sends the same five kinds of broadcast, under the same conditions, as
	     * alarmState_Sound_By_BroadCase, but builds each Intent inline.
	     */
	    public static void alarmState_Sound(Handler handler)
	    {
	        //环境报警
	        boolean envirAlarm = SettingManager.getInstance().getHumTooHigh();
	        envirAlarm = SettingManager.getInstance().getHumTooLow() || envirAlarm;
	        envirAlarm = SettingManager.getInstance().getTempTooHigh() || envirAlarm;
	        envirAlarm = SettingManager.getInstance().getTempTooLow() || envirAlarm;
	        envirAlarm = SettingManager.getInstance().getPm25TooHigh() || envirAlarm;
	        envirAlarm = SettingManager.getInstance().getCoTooHigh() || envirAlarm;
	        if (envirAlarm && TempUtils.dataChanged)
	        {
	        	Intent intent = new Intent();
	        	intent.setAction("com.renrirex.safetyseat.alarm.enviralarm");
	        	SafetySeatsApplication.getContext().sendBroadcast(intent);
	        
	        }

	        if (!SettingManager.getInstance().getCoTooHigh() && TempUtils.dataChanged)
	        {
	        	Intent intent = new Intent();
	        	intent.setAction("com.renrirex.safetyseat.alarm.coalarm.adjustclose");//关闭一氧化碳报警声音
	        	SafetySeatsApplication.getContext().sendBroadcast(intent);
	        }

	        boolean urgent = SettingManager.getInstance().getUrgentButton();
	        boolean childLost = SettingManager.getInstance().getChildrenForgtten();
	        if ((urgent || childLost) && TempUtils.dataChanged)
	        {
	        	Intent intent = new Intent();
	        	intent.setAction("com.renrirex.safetyseat.alarm.urgent");
	        	SafetySeatsApplication.getContext().sendBroadcast(intent);
	        
	        }
	        else if (!(urgent || childLost) && TempUtils.dataChanged)
	        {
	        	Intent intent = new Intent();
	        	intent.setAction("com.renrirex.safetyseat.alarm.urgent.adjustclose");
	        	SafetySeatsApplication.getContext().sendBroadcast(intent);
	        }

	        boolean seatOffLineOrBatteryLow = false;
	        seatOffLineOrBatteryLow = SettingManager.getInstance().getBatteryWarn();
	        // This intent takes its action through the Intent constructor rather than setAction,
	        // which yields the same action string.
	        if (seatOffLineOrBatteryLow && TempUtils.dataChanged)
	        {
	        	Intent intent = new Intent("com.renrirex.safetyseat.alarm.offlineorbatterylow");
	        	SafetySeatsApplication.getContext().sendBroadcast(intent);
	        }
	       
	    }

	    /**
	     * Saves one alarm row per active flag when the data changed: a millisecond timestamp
	     * string, the numeric alarm type as a string, and a message text. Too high takes
	     * precedence over too low for temperature and humidity because of the else-if. A single
	     * call can therefore save up to seven rows. With no change nothing is saved, so repeated
	     * polls of an ongoing alarm log it only once.
	     */
	    public static void alarmState_Log()
	    {
	    	
	        // The message texts begin with four spaces, and they are stored with that padding.
	        if (SettingManager.getInstance().getTempTooHigh() && TempUtils.dataChanged)
	        {
	            Date date = new Date();
	            String type = "    当前车内温度过高";
	            Utils.db.saveAlarmData(date.getTime()+"", ConstantVal.TEMPALARM+"", type);
	        }
	        else if (SettingManager.getInstance().getTempTooLow() && TempUtils.dataChanged)
	        {
	            Date date = new Date();
	            String type = "    当前车内温度过低";
	            Utils.db.saveAlarmData(date.getTime()+"", ConstantVal.TEMPALARM+"", type);
	        }

	        
	        if (SettingManager.getInstance().getHumTooHigh() && TempUtils.dataChanged)
	        {
	            Date date = new Date();
	            String type = "    当前车内湿度过高";
	            Utils.db.saveAlarmData(date.getTime()+"", ConstantVal.HUMIALARM+"", type);
	        }
	        else if (SettingManager.getInstance().getHumTooLow() && TempUtils.dataChanged)
	        {
	            Date date = new Date();
	            String type = "    当前车内湿度过低";
	            Utils.db.saveAlarmData(date.getTime()+"", ConstantVal.HUMIALARM+"", type);
	        }

	        if (SettingManager.getInstance().getPm25TooHigh() && TempUtils.dataChanged)
	        {
	            Date date = new Date();
	            String type = "    当前车内PM2.5过高";
	            Utils.db.saveAlarmData(date.getTime()+"", ConstantVal.PM25ALARM+"", type);
	        }

	        if (SettingManager.getInstance().getCoTooHigh() && TempUtils.dataChanged)
	        {
	            Date date = new Date();
	            AlarmService2.createDateStr(date);
	            String type = "    当前车内一氧化碳过高";
	            Utils.db.saveAlarmData(date.getTime()+"", ConstantVal.COALARM+"", type);
	        }

	        if (SettingManager.getInstance().getUrgentButton() && TempUtils.dataChanged)
	        {
	            Date date = new Date();
	            AlarmService2.createDateStr(date);
	            String type = "    座椅紧急按钮被按下";
	            Utils.db.saveAlarmData(date.getTime()+"", ConstantVal.URGENTALARM+"", type);
	        }

	        if (SettingManager.getInstance().getChildrenForgtten() && TempUtils.dataChanged)
	        {
	        	Date date = new Date();
	        	AlarmService2.createDateStr(date);
	        	String type = "    当前儿童座椅环境异常";
	        	Utils.db.saveAlarmData(date.getTime()+"", ConstantVal.LOSTALARM+"", type);
	        }
	        

	        if (SettingManager.getInstance().getBatteryWarn() && TempUtils.dataChanged)
	        {
	        	Date date = new Date();
	            String type = "    电池欠压";
	            Utils.db.saveAlarmData(date.getTime()+"", ConstantVal.BATTERYALARM+"", type);
	        }
	        
	       
	    }
	    
	    /**
	     * Shows the raw setting strings. A null value falls back to "0.0" for temperature and
	     * humidity and to "0" for PM2.5 and CO. A blank string is shown as it is, unlike
	     * checkAndReturn, which would turn it into "0".
	     */
	    public static void carEnvir(TextView temp,TextView humi,TextView pm25,TextView co)
	    {
	    	
	    	String val = SettingManager.getInstance().getTemperature();
	    	if(val == null)
	    		val = "0.0";
	    	temp.setText(val);

	    	val = SettingManager.getInstance().getHumidity();
	    	if(val == null)
	    		val = "0.0";
	    	humi.setText(val);

	    	val = SettingManager.getInstance().getPm25();
	    	if(val == null)
	    		val = "0";
	    	pm25.setText(val);

	    	val = SettingManager.getInstance().getCo();
	    	if(val == null)
	    		val = "0";
	    	co.setText(val);
	    }
	    
	    /**
	     * Maps level "1", "2" and "3" to its text, a left-side image and an alarm drawable placed
	     * at the left of the alarm text. Only "3" uses tanhao1. Null or any other value leaves all
	     * three views unchanged.
	     */
	    public static void carEnvirGrade(TextView tv_grade,ImageView img_grade,TextView alarm)
	    {
	    	String val = SettingManager.getInstance().getCarEnvironmentLevel();//车内环境等级(3/优/合格/差)
	    	if(val != null)
	    	{
	    		if(val.equals("1"))
	    		{
	    			tv_grade.setText("优");
	    			img_grade.setImageResource(R.drawable.left1);
	    			Drawable draw = SafetySeatsApplication.getContext().getResources().getDrawable(R.drawable.tanhao0);
	    			alarm.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
	    		}
	    		else if(val.equals("2"))
	    		{
	    			tv_grade.setText("合格");
	    			img_grade.setImageResource(R.drawable.left2);
	    			Drawable draw = SafetySeatsApplication.getContext().getResources().getDrawable(R.drawable.tanhao0);
	    			alarm.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
	    		}
	   
	    		else if(val.equals("3"))
	    		{
	    			tv_grade.setText("差");
	    			img_grade.setImageResource(R.drawable.left3);
	    			Drawable draw = SafetySeatsApplication.getContext().getResources().getDrawable(R.drawable.tanhao1);
	    			alarm.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
	    		}
	    			
	    	}

	   
	    }
	    
	    /**
	     * Same mapping as carEnvirGrade, but it uses right-side images and places the alarm
	     * drawable in the right compound slot.
	     */
	    public static void drivingBehaviorGrade(TextView tv_grade,ImageView img_grade,TextView alarm)
	    {
	    	String val = SettingManager.getInstance().getDrivingBehaviorEvaLevel();//驾驶行为评价等级(3/优/合格/差)
	    	if(val != null)
	    	{
	    		if(val.equals("1"))
	    		{
	    			tv_grade.setText("优");
	    			img_grade.setImageResource(R.drawable.right1);
	    			Drawable draw = SafetySeatsApplication.getContext().getResources().getDrawable(R.drawable.tanhao0);
	    			alarm.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
	    		}
	    		else if(val.equals("2"))
	    		{
	    			tv_grade.setText("合格");
	    			img_grade.setImageResource(R.drawable.right2);
	    			Drawable draw = SafetySeatsApplication.getContext().getResources().getDrawable(R.drawable.tanhao0);
	    			alarm.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
	    		}
	   
	    		else if(val.equals("3"))
	    		{
	    			tv_grade.setText("差");
	    			img_grade.setImageResource(R.drawable.right3);
	    			Drawable draw = SafetySeatsApplication.getContext().getResources().getDrawable(R.drawable.tanhao1);
	    			alarm.setCompoundDrawablesWithIntrinsicBounds(null, null, draw, null);
	    		}
	    			
	    	}
	    }
	    
	    /**
	     * Updates the text only while not driving. For example, a report level of 5 shows "NO.5";
	     * while driving, the old text stays.
	     */
	    public static void drivingReport(TextView tv)
	    {
	    	if(!ConstantVal.getIsDriving())
	    	{
	    		 tv.setText("NO"+"."+SettingManager.getInstance().getDrivingReportLevel());
	    	}
	    }
	    
	    /**
	     * Passes eight counts to the page's drawAnalysis function as numeric arguments. The call
	     * is skipped when all eight are zero, so an empty chart is never drawn.
	     */
	    public static void drawDrivingData(WebView webView)
	    {
	    	//****************************一堆数据*********************************************// 
	    	String val = "";
	    	int thisacc = SettingManager.getInstance().getThisMonthAccTimes();
	    	int thisdec = SettingManager.getInstance().getThisMonthDecTimes();
	        int thisleft = SettingManager.getInstance().getThisMonthTurnLeft();
	        int thisright = SettingManager.getInstance().getThisMonthTurnRight();
	        int lastacc = SettingManager.getInstance().getLastMonthAccTimes();
	        int lastdec = SettingManager.getInstance().getLastMonthDecTimes();
	        int lastleft = SettingManager.getInstance().getLastMonthTurnLeft();
	        int lastright = SettingManager.getInstance().getLastMonthTurnRight();
		    if (thisacc != 0 || thisdec != 0 || thisleft != 0 || thisright != 0 
		    		|| lastacc != 0 || lastdec != 0 || lastright != 0 || lastleft != 0)
		    {
		        // Last month's right-turn count comes before its left-turn count, the reverse of
		        // this month's order. Example: counts 3,1,0,2 this month and acc 4, dec 0, left 5,
		        // right 6 last month give "3,1,0,2,4,0,6,5".
		        val = val + thisacc + ","
		            + thisdec + "," 
		            + thisleft + "," 
		            + thisright + "," 
		            + lastacc + "," 
		            + lastdec + "," 
		            + lastright + "," 
		            + lastleft;
		        webView.loadUrl("javascript:drawAnalysis(" + val + ")");//画图
		    }
		    
		    String str = SettingManager.getInstance().getDrivingReportSuggest();
		    // The suggestion is written into the page only when it has non-whitespace text, so an
		    // empty setting keeps whatever text the div already shows.
		    if (checkStr(str))
		    {
		    	// a JSON string literal, shown as text; percent-encoded, as the javascript: URL is decoded once
		    	webView.loadUrl("javascript:$('#div_driving_sugg').text(" + Uri.encode(JSONObject.quote(str)) + ")");//驾驶报告建议
		    }
	    }
	    
	    /**
	     * The instruction runs on a new thread, so the caller is not blocked. This method returns
	     * before the instruction finishes and reports no result or failure.
	     */
	    public static void updateDrivingMode()
	    {
	    	new Thread(){

	            public void run() {
	                CommunicationAdapter.DoInstruction(DBUtils.updatedrivingmode);
	                super.run();
	            }

	        }.start();
	    }

	    public static void submitDrivingData()
	    {
	    	 new Thread(){

		            public void run() {
		                super.run();
		            }

		        }.start();
	    }
	    
	    public static void behaviorRank()
	    {
	    }
	    
	    
	    /**
	     * Sends an implicit broadcast carrying only the action, using the application context so
	     * no activity reference is needed.
	     */
	    public static void sendBroadCast(String action)
	    {
	    	Intent intent = new Intent();
	    	intent.setAction(action);
	    	SafetySeatsApplication.getContext().sendBroadcast(intent);
	    }
	    
	    public Bitmap getHeadIcon(final String path)
	    {
	        new Thread(){
	            public void run() {
	                
	                super.run();
	            }
	       }.start();
	        return null;
	    }
	    
	    /**
	     * Returns true only for a non-null string with non-whitespace content; "  " gives false.
	     */
	    public static boolean checkStr(String str)//判断string是否为空
	    {
	        if(str != null && !str.trim().equals(""))
	            return true;
	        else
	            return false;
	    }
	    
	    /**
	     * Returns false at the first null or blank argument. An empty argument list returns true,
	     * since the loop never runs.
	     */
	    public static boolean checkStrs(String... strs)//判断string是否为空
	    {
	        for(int i=0;i<strs.length;i++){
	            if (strs[i] == null || strs[i].trim().equals(""))
	                return false;
	        }

	        return true;
	    }
	    
	    /**
	     * Trims the value and turns null or blank input into "0", so isNewData can pass the result
	     * straight to Float.parseFloat. Example: " 12.5 " gives "12.5".
	     */
	    public static String checkAndReturn(String str)
	    {
	        if (str == null || str.trim().equals(""))
	            return "0";
	        return str.trim();
	    }
	    /**
	     * Applies the same test as checkStr: null or whitespace-only input gives false.
	     */
	    public static boolean notNull(String str)//判断string是否为空
	    {
	        if (str == null || str.trim().equals(""))
	            return false;

	        return true;
	    }
}
