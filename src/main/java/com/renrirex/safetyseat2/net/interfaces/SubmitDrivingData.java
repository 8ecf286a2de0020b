/*
 * Counts rapid accelerations, decelerations and left and right turns for a drive, and turns them
 * into a submit-driving-data request. Each count setter adds its argument to a running total and,
 * if a TextView is attached, shows the new total. getJson subtracts the totals saved by the last
 * readyforNext and adds the seat, user, serial numbers and check code from the shared
 * DBUtils.personalinfo.
 */
package com.renrirex.safetyseat2.net.interfaces;

import android.widget.TextView;

import com.renrirex.safetyseat2.database.DBUtils;

/**
 * Holds running totals of driving events and sends only their change since the last readyforNext
 * call; the start and end times are sent as set.
 */
public class SubmitDrivingData extends DBEntity
{
	public static final String fcode = "submit-driving-data";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	public static final String STARTTIME = "start_time";
	public static final String ENDTIME = "end_time";
	public static final String ACCTIMES = "rapid_accelerate_times";
	public static final String DECTIMES = "rapid_decelerate_times";
	public static final String LEFTTIMES = "rapid_turn_left_times";
	public static final String RIGHTTIMES = "rapid_turn_right_times";
	private int start_time;
	private int end_time;
	private int rapid_accelerate_times;
	private int rapid_decelerate_times;
	private int rapid_turn_left_times;
	private int rapid_turn_right_times;
	
	/**
	 * Snapshots taken by readyforNext; all start at 0, so before its first call getJson sends the
	 * full totals. The two time snapshots are saved but not read by getJson.
	 */
	private int start_time_old;
	private int end_time_old;
	private int rapid_accelerate_times_old;
	private int rapid_decelerate_times_old;
	private int rapid_turn_left_times_old;
	private int rapid_turn_right_times_old;

	/**
	 * Optional displays; each setter skips its view when it is null. They are Android views, so
	 * the setters must run on the thread that owns them.
	 */
	public TextView acc;
	public TextView dec;
	public TextView left;
	public TextView right;

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("start_time:" + start_time + ",");
		sb.append("end_time:" + end_time + ",");
		// Example: the total is 5 when readyforNext runs, then setRapid_accelerate_times(3) makes
		// it 8, so 3 is sent. getJson does not move the snapshot, so calling it twice sends the
		// same change twice.
		sb.append("rapid_accelerate_times:" + (rapid_accelerate_times-rapid_accelerate_times_old) + ",");
		sb.append("rapid_decelerate_times:" + (rapid_decelerate_times-rapid_decelerate_times_old) + ",");
		sb.append("rapid_turn_left_times:" + (rapid_turn_left_times-rapid_turn_left_times_old) + ",");
		sb.append("rapid_turn_right_times:" + (rapid_turn_right_times-rapid_turn_right_times_old) + ",");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_sn:'" + pi.getSeat_sn() + "',");
		sb.append("mobile_sn:'" + pi.getMobile_sn() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}
	/**
	 * 记下当前数值，之后只提交与其的差值
	 */
	public void readyforNext(){
		start_time_old = start_time;
		end_time_old = end_time;
		rapid_accelerate_times_old = rapid_accelerate_times;
		rapid_decelerate_times_old = rapid_decelerate_times;
		rapid_turn_left_times_old = rapid_turn_left_times;
		rapid_turn_right_times_old = rapid_turn_right_times;
	}
	public int getStart_time()
	{
		return start_time;
	}

	public void setStart_time(int start_time)
	{
		this.start_time = start_time;
	}

	public int getEnd_time()
	{
		return end_time;
	}

	public void setEnd_time(int end_time)
	{
		this.end_time = end_time;
	}

	public int getRapid_accelerate_times()
	{
		return rapid_accelerate_times;
	}

	public void setRapid_accelerate_times(int rapid_accelerate_times)
	{
		// Adds rather than assigns: passing 1 counts one more event, and passing 0 only refreshes
		// the view. The getter returns the running total, not the change since readyforNext.
		this.rapid_accelerate_times += rapid_accelerate_times;
		if (acc != null)
		{
			acc.setText(this.rapid_accelerate_times + "");
		}
	}

	public int getRapid_decelerate_times()
	{
		return rapid_decelerate_times;
	}

	public void setRapid_decelerate_times(int rapid_decelerate_times)
	{
		this.rapid_decelerate_times += rapid_decelerate_times;
		if (dec != null)
		{
			dec.setText(this.rapid_decelerate_times + "");
		}
	}

	public int getRapid_turn_left_times()
	{
		return rapid_turn_left_times;
	}

	public void setRapid_turn_left_times(int rapid_turn_left_times)
	{
		this.rapid_turn_left_times += rapid_turn_left_times;
		if (left != null)
		{
			left.setText(this.rapid_turn_left_times + "");
		}
	}

	public int getRapid_turn_right_times()
	{
		return rapid_turn_right_times;
	}

	public void setRapid_turn_right_times(int rapid_turn_right_times)
	{
		this.rapid_turn_right_times += rapid_turn_right_times;
		if (right != null)
		{
			right.setText(this.rapid_turn_right_times + "");
		}
	}
}
