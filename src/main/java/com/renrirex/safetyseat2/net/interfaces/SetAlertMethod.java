/*
 * Sets the alert method. getJson does not send this object's alert_method; it sends the value held
 * by the shared DBUtils.queryalertmethod along with user, seat and check code from
 * DBUtils.personalinfo. setAlert_method applies the code to the SettingManager sound and vibration
 * flags before storing it.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;
import com.renrirex.safetyseat2.io.SettingManager;
import com.renrirex.safetyseat2.utils.Utils;

/**
 * @ClassName: SetAlertMethod
 * @Description: 设置报警方式
 */
public class SetAlertMethod extends DBEntity{
	
	public static final String fcode = "set-alert-method";
	
	public static final String METHOD = "alert_method";
	
	@Override
	public String getFcode() {
		return fcode;
	}

	/**
	 * The method value is read from the shared query object, so it must be updated there before
	 * this request is built.
	 */
	@Override
	public String getJson() {
		// 不报警--0，只语音--1,只震动--2,语音加震动--3
		String method = DBUtils.queryalertmethod.getAlert_method();

		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("alert_method:'" + method + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	//报警方式 不报警--0，只语音--1,只震动--2,语音加震动--3
	@returnColumn
	private String alert_method;

	public String getAlert_method() {
		return alert_method;
	}

	public void setAlert_method(String alert_method) {
		// 不报警--0，只语音--1,只震动--2,语音加震动--3
		if (Utils.notNull(alert_method)) {
			// Codes are compared as strings; a value other than 0 to 3, or one Utils.notNull
			// rejects, changes no setting but is still stored below.
			if (alert_method.equals("0")) {
				// 不报警
				SettingManager.getInstance().setAlarmSound(false);
				SettingManager.getInstance().setAlarmVibrant(false);
			} else if (alert_method.equals("1")) {
				// 只语音
				SettingManager.getInstance().setAlarmSound(true);
				SettingManager.getInstance().setAlarmVibrant(false);
			} else if (alert_method.equals("2")) {
				// 只震动
				SettingManager.getInstance().setAlarmSound(false);
				SettingManager.getInstance().setAlarmVibrant(true);
			} else if (alert_method.equals("3")) {
				// 语音加震动
				SettingManager.getInstance().setAlarmSound(true);
				SettingManager.getInstance().setAlarmVibrant(true);
			}
		}
		this.alert_method = alert_method;
	} 

}
