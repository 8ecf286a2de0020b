/*
 * Request entity for "add-user-friends". It sends the friend's mobile number together with the
 * user id, seat id and check code, which it reads from the shared DBUtils.personalinfo each time
 * getJson runs.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class AddUserFriend extends DBEntity {
	public static final String fcode = "add-user-friends";
	public static final String MOBILE = "user_friends_mobile";

	@Override
	public String getFcode() {
		return fcode;
	}

	private String user_friends_mobile;

	public String getUser_friends_mobile() {
		return user_friends_mobile;
	}

	public void setUser_friends_mobile(String user_friends_mobile) {
		this.user_friends_mobile = user_friends_mobile;
	}

	@Override
	public String getJson() {
		// Keys are unquoted, values are single-quoted and concatenated without escaping, so a null
		// value is sent as the text null.
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("user_friends_mobile:'" + user_friends_mobile + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}
}
