/*
 * Builds the set-user-gender request from the shared DBUtils.personalinfo and the gender string
 * held here, which is sent unchanged.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class SetUserGender extends DBEntity
{
	public static final String fcode = "set-user-gender";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	public static final String GENDER = "user_gender";
	private String user_gender;

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		// If no value is set, the text 'null' is sent, because string concatenation turns a null
		// reference into that word.
		sb.append("user_gender:'" + user_gender + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getUser_gender()
	{
		return user_gender;
	}

	public void setUser_gender(String user_gender)
	{
		this.user_gender = user_gender;
	}
}
