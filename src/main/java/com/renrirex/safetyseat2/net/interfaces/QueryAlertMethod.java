/*
 * Request entity for the alert method. It builds the same three-field body as QueryAlertDuration
 * from DBUtils.personalinfo, and alert_method carries @returnColumn.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

public class QueryAlertMethod extends DBEntity {
	public static final String fcode = "query-alert-method";

	@Override
	public String getFcode() {
		return fcode;
	}

	@returnColumn
	private String alert_method;

	/**
	 * Leaves out seat_sn and mobile_sn, which the inherited default would send.
	 */
	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getAlert_method() {
		return alert_method;
	}

	public void setAlert_method(String alert_method) {
		this.alert_method = alert_method;
	}
}
