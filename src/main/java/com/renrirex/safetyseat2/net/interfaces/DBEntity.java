/*
 * Base for request entities. Each subclass names its request through getFcode and may override
 * getJson. The default getJson sends the seat id, user id, seat serial, mobile serial and check
 * code from DBUtils.personalinfo. state and message are plain public fields, shared by every
 * subclass.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public abstract class DBEntity {
	
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_sn:'" + pi.getSeat_sn() + "',");
		sb.append("mobile_sn:'" + pi.getMobile_sn() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Each subclass returns its own constant fcode string here.
	 */
	public abstract String getFcode();
	
	public String state;
	
	public String message;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
