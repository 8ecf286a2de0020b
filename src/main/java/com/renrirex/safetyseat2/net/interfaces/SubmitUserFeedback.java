/*
 * Builds the submit-user-feedback request, sending the feedback text Base64-encoded next to
 * identity fields from DBUtils.personalinfo.
 */
package com.renrirex.safetyseat2.net.interfaces;

import android.util.Base64;

import com.renrirex.safetyseat2.database.DBUtils;

public class SubmitUserFeedback extends DBEntity
{
	public static final String fcode = "submit-user-feedback";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	public static final String FEEDBACK = "user_feedback";

	private String user_feedback;

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		// getBytes uses the platform default charset, and Base64.DEFAULT wraps lines and ends with
		// a newline, so those breaks sit inside the quoted value. A null feedback throws
		// NullPointerException.
		sb.append("user_feedback:'" + Base64.encodeToString(user_feedback.getBytes(), Base64.DEFAULT) + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getUser_feedback()
	{
		return user_feedback;
	}

	public void setUser_feedback(String user_feedback)
	{
		this.user_feedback = user_feedback;
	}
}
