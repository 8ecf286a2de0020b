/*
 * Request that sets the fatigue-detection sensitivity, sending user id, check code and the
 * alert_sensitivity the caller set; unlike the duration and method requests, no seat id is
 * included.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

/**
 * @ClassName: SetAlertSensitivity
 * @Description: 设置疲劳感知灵敏度
 */
public class SetAlertSensitivity extends DBEntity{

	public static final String fcode = "set-alert-sensitivity";
	
	public static final String SENSITIVITY = "alert_sensitivity";
	
	@Override
	public String getFcode() {
		return fcode;
	}

	
	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		// Passed through as a quoted string with no range check here.
		sb.append("alert_sensitivity:'" + alert_sensitivity + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	//疲劳感知灵敏度
	private String alert_sensitivity;

	public String getAlert_sensitivity() {
		return alert_sensitivity;
	}

	public void setAlert_sensitivity(String alert_sensitivity) {
		this.alert_sensitivity = alert_sensitivity;
	}

}
