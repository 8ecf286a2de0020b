/*
 * Builds the set-main-mobile request. The user id, seat id and check code come from the shared
 * DBUtils.personalinfo, and the new number and its mobile check code come from this object's
 * setters. Those setters must be called first, or the values are sent as 'null'.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class SetMainMobile extends DBEntity
{
	public static final String fcode = "set-main-mobile";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	/**
	 * These equal the keys that getJson writes by hand, so a rename must change both.
	 */
	public static final String M_CHECKCODE = "mobile_check_code";
	public static final String MAINMOBILE = "main_mobile";
	private String mobilenum;

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("main_mobile:'" + mobilenum + "',");
		sb.append("mobile_check_code:'" + mobile_check_code + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getMobilenum()
	{
		return mobilenum;
	}

	public void setMobilenum(String mobilenum)
	{
		this.mobilenum = mobilenum;
	}

	private String mobile_check_code;

	public String getMobile_check_code()
	{
		return mobile_check_code;
	}

	public void setMobile_check_code(String mobile_check_code)
	{
		this.mobile_check_code = mobile_check_code;
	}
}
