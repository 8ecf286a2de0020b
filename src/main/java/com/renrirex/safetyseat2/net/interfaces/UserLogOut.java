/*
 * Builds the user-logout request, whose body holds only the user id from DBUtils.personalinfo,
 * with no check code or seat id.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class UserLogOut extends DBEntity
{

	@Override
	public String getFcode()
	{
		return fcode;
	}

	public static final String fcode = "user-logout";

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "'");
		sb.append("}");
		return sb.toString();
	}
}
