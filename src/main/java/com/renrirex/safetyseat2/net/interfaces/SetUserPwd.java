package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

import org.json.JSONObject;

public class SetUserPwd extends DBEntity
{

	public static final String USERPWD = "user_pwd";
	public static final String fcode = "set-user-pwd";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	private String user_pwd;

	@Override
	public String getJson()
	{
		// Sends no seat_id. The password field is quoted and escaped by org.json. Throws
		// NullPointerException if personalinfo is unset.
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("user_pwd:" + JSONObject.quote(user_pwd) + ",");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getUser_pwd()
	{
		return user_pwd;
	}

	public void setUser_pwd(String user_pwd)
	{
		this.user_pwd = user_pwd;
	}
}
