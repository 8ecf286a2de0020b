/*
 * Request that sets the alert delay: the duration comes through the constructor or the setter and
 * is sent with user id, seat id and check code from DBUtils.personalinfo.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

/**
 * @ClassName: SetAlertDuration
 * @Description: 设置报警延时
 */
public class SetAlertDuration extends DBEntity{
	
	public static final String fcode = "set-alert-duration";
	
	public static final String DURATION = "alert_duration";
	
	@Override
	public String getFcode() {
		return fcode;
	}
	
	public SetAlertDuration(String duration){
		this.alert_duration = duration;
	}
	
	/**
	 * The no-argument form leaves alert_duration null until setAlert_duration is called.
	 */
	public SetAlertDuration(){
	}

	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		// Sent as a quoted string whatever it holds; no range check is done here.
		sb.append("alert_duration:'" + alert_duration + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	//延时时长
	private String alert_duration;

	public String getAlert_duration() {
		return alert_duration;
	}

	public void setAlert_duration(String alert_duration) {
		this.alert_duration = alert_duration;
	} 

}
