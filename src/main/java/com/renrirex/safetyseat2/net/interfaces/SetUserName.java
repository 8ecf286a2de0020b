package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

import org.json.JSONObject;

public class SetUserName extends DBEntity
{

	public static final String fcode = "set-user-name";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	public static final String USERNAME = "user_name";
	private String user_name;

	@Override
	public String getJson()
	{
		// Throws NullPointerException if personalinfo is unset. The name is quoted and escaped by
		// org.json, and null becomes an empty text.
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("user_name:" + JSONObject.quote(user_name) + ",");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getUser_name()
	{
		return user_name;
	}

	public void setUser_name(String user_name)
	{
		this.user_name = user_name;
	}
}
