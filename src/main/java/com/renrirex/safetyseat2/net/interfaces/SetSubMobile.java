/*
 * Builds a request that sets a secondary mobile number, with the function code and the JSON key
 * both chosen at run time. getFcode returns whatever setFcode stored, and getJson names the number
 * field with the static MOBILE.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class SetSubMobile extends DBEntity
{
	public static final String FCODE_MOBILE1 = "set-sub-mobile1";
	public static final String FCODE_MOBILE2 = "set-sub-mobile2";

	/**
	 * Null until setFcode is called.
	 */
	private String fcode;
	/**
	 * Static and not final, so one value is shared by every instance; if it is never assigned, the
	 * key is written as the text null.
	 */
	public static String MOBILE;
	public static final String MOBILE_COLUMN1 = "sub_mobile1";
	public static final String MOBILE_COLUMN2 = "sub_mobile2";

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append(MOBILE + ":'" + mobilenum + "',");
		sb.append("mobile_check_code:'" + mobile_check_code + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	private String mobilenum;

	public String getMobilenum()
	{
		return mobilenum;
	}

	public void setMobilenum(String mobilenum)
	{
		this.mobilenum = mobilenum;
	}

	@Override
	public String getFcode()
	{
		return fcode;
	}

	public void setFcode(String fcode)
	{
		this.fcode = fcode;
	}

	public static final String M_CHECKCODE = "mobile_check_code";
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
