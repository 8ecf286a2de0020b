/*
 * Builds the user-add-link request from the user id and check code in DBUtils.personalinfo and the
 * link_user value held here.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class UserAddLink extends DBEntity
{
	public static final String fcode = "user-add-link";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	public static final String LINKUSER = "link_user";
	private String link_user;

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// No seat_id is sent, and an unset link_user goes out as the text 'null'.
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "',");
		sb.append("link_user:'" + link_user + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getLink_user()
	{
		return link_user;
	}

	public void setLink_user(String link_user)
	{
		this.link_user = link_user;
	}
}
