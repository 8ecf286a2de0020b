/*
 * Request entity for the alert duration. getJson sends only the user id, seat id and check code
 * from DBUtils.personalinfo, leaving out the serials that DBEntity's default includes.
 * alert_duration carries @returnColumn.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

public class QueryAlertDuration extends DBEntity {
	public static final String fcode = "query-alert-duration";
	@Override
	public String getFcode() {
		return fcode;
	}

	@returnColumn
	private String alert_duration;

	/**
	 * The values are read from the shared record at call time, so the latest saved ids are sent.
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

	public String getAlert_duration() {
		return alert_duration;
	}

	public void setAlert_duration(String alert_duration) {
		this.alert_duration = alert_duration;
	}
}
