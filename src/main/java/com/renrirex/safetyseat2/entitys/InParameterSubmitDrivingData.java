/*
 * Builds the payload for submitting one stretch of driving: identifiers, start and end times, and
 * counts of rapid acceleration, deceleration, left turns and right turns. The identifier getters
 * read from the SettingManager singleton, as in the other parameter objects. The time and count
 * getters instead take their values from static state in ConstantVal. The four count getters also
 * update that state, so reading them changes what the next read returns.
 */
package com.renrirex.safetyseat2.entitys;

import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.io.SettingManager;

import java.util.Date;

public class InParameterSubmitDrivingData {
	
	public String user_id;
	public String seat_id;
	public String seat_sn; //安全座椅条码
	public String mobile_sn;//手机码
	public String check_code; //校验码
	
	public String start_time; //驾驶开始时间
	public String end_time; //驾驶结束时间
	public String rapid_accelerate_times; //急加次数
	public String rapid_decelerate_times; //急减次数
	public String rapid_turn_left_times; //急左次数
	public String rapid_turn_right_times; //急右次数
	
	public String getSeat_id() {
		seat_id = SettingManager.getInstance().getSeatId();
		return seat_id;
	}
	public void setSeat_id(String seat_id) {
		SettingManager.getInstance().setSeatId(seat_id);
		this.seat_id = seat_id;
	}
	public String getUser_id() {
		user_id = SettingManager.getInstance().getUserId();
		return user_id;
	}
	public void setUser_id(String user_id) {
		SettingManager.getInstance().setUserId(user_id);
		this.user_id = user_id;
	}
	public String getSeat_sn() {
		seat_sn = SettingManager.getInstance().getSeatSn();
		return seat_sn;
	}
	public void setSeat_sn(String seat_sn) {
		SettingManager.getInstance().setSeatSn(seat_sn);
		this.seat_sn = seat_sn;
	}
	public String getMobile_sn() {
		mobile_sn = SettingManager.getInstance().getMobileSn();
		return mobile_sn;
	}
	public void setMobile_sn(String mobile_sn) {
		this.mobile_sn = mobile_sn;
	}
	public String getCheck_code() {
		check_code = SettingManager.getInstance().getCheckCode();
		return check_code;
	}
	public void setCheck_code(String check_code) {
		SettingManager.getInstance().setCheckCode(check_code);
		this.check_code = check_code;
	}
	
	public String getStart_time() {
		// Takes the start from ConstantVal.startTime rather than from the field, so a value passed
		// to setStart_time is overwritten here.
		start_time = ConstantVal.startTime.getTime()+"";
		return start_time;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public String getEnd_time() {
		// Uses the moment of the call in milliseconds since the epoch, so the end time moves
		// forward each time this getter runs.
		end_time = new Date().getTime()+"";
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getRapid_accelerate_times() {
		// Returns only the events since the previous read. With acctimesforup at 7 and lastacc at
		// 4, it yields "3" and moves lastacc to 7, so an immediate second call yields "0". Call it
		// once per submission.
		rapid_accelerate_times = (ConstantVal.acctimesforup-ConstantVal.lastacc)+"";
		ConstantVal.lastacc = ConstantVal.acctimesforup;
		return rapid_accelerate_times;
	}
	public void setRapid_accelerate_times(String rapid_accelerate_times) {
		this.rapid_accelerate_times = rapid_accelerate_times;
	}
	public String getRapid_decelerate_times() {
		// Applies the same delta-and-reset step as for acceleration, using dectimesforup and
		// lastdec.
		rapid_decelerate_times = (ConstantVal.dectimesforup-ConstantVal.lastdec)+"";
		ConstantVal.lastdec = ConstantVal.dectimesforup;
		return rapid_decelerate_times;
	}
	public void setRapid_decelerate_times(String rapid_decelerate_times) {
		this.rapid_decelerate_times = rapid_decelerate_times;
	}
	public String getRapid_turn_left_times() {
		rapid_turn_left_times = (ConstantVal.lefttimesforup-ConstantVal.lastleft)+"";
		ConstantVal.lastleft = ConstantVal.lefttimesforup;
		return rapid_turn_left_times;
	}
	public void setRapid_turn_left_times(String rapid_turn_left_times) {
		this.rapid_turn_left_times = rapid_turn_left_times;
	}
	public String getRapid_turn_right_times() {
		rapid_turn_right_times = (ConstantVal.righttimesforup-ConstantVal.lastright)+"";
		ConstantVal.lastright = ConstantVal.righttimesforup;
		return rapid_turn_right_times;
	}
	public void setRapid_turn_right_times(String rapid_turn_right_times) {
		this.rapid_turn_right_times = rapid_turn_right_times;
	}
	

}
