/*
 * Describes the query-alert-sensitivity request: getJson builds its body from the shared
 * DBUtils.personalinfo record, and the reply's alert_sensitivity string is held in the one field.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

public class QueryAlertSensitivity extends DBEntity {
	public static final String fcode = "query-alert-sensitivity";

	@returnColumn
	private String alert_sensitivity;

	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		// The static record is read at call time and must be non-null here; with user u1 and check
		// code c1 the result is {user_id:'u1',check_code:'c1'}.
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getAlert_sensitivity() {
		return alert_sensitivity;
	}

	public void setAlert_sensitivity(String alert_sensitivity) {
		this.alert_sensitivity = alert_sensitivity;
	}

}
