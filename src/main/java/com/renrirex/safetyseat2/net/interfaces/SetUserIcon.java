/*
 * Builds the set-user-icon request from the user id and check code in DBUtils.personalinfo and the
 * icon string held here.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class SetUserIcon extends DBEntity
{
	public static final String fcode = "set-user-icon";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	public static final String USERICON = "user_icon";
	private String user_icon;

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// No seat_id is sent, so the body carries only these three keys, and an unset icon goes
		// out as 'null'.
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "',");
		sb.append("user_icon:'" + user_icon + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getUser_icon()
	{
		return user_icon;
	}

	public void setUser_icon(String user_icon)
	{
		this.user_icon = user_icon;
	}
}
