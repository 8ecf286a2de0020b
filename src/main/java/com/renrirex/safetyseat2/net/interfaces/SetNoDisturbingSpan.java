/*
 * Builds the set-no-disturbing-span request from the shared DBUtils.personalinfo plus a begin and
 * end value held here.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class SetNoDisturbingSpan extends DBEntity
{

	/**
	 * These equal the keys that getJson writes.
	 */
	public static final String BEGIN = "begin";
	public static final String END = "end";
	public static final String fcode = "set-no-disturbing-span";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	/**
	 * Both values are sent as given, between single quotes. No format, and no order between begin
	 * and end, is checked, and an unset value goes out as 'null'.
	 */
	private String begin;
	private String end;

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("begin:'" + begin + "',");
		sb.append("end:'" + end + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getBegin()
	{
		return begin;
	}

	public void setBegin(String begin)
	{
		this.begin = begin;
	}

	public String getEnd()
	{
		return end;
	}

	public void setEnd(String end)
	{
		this.end = end;
	}
}
