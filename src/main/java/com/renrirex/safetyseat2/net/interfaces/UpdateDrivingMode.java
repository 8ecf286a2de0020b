/*
 * Builds the update-driving-mode request from the mode text held here plus the seat, user, both
 * serial numbers and check code from DBUtils.personalinfo.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class UpdateDrivingMode extends DBEntity
{
	public static final String fcode = "update-driving-mode";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	/**
	 * Stores the flag as the text "true" or "false", which getJson then sends in single quotes.
	 */
	public UpdateDrivingMode(boolean drivingmode)
	{
		this.driving_mode = Boolean.toString(drivingmode);
	}

	/**
	 * Leaves driving_mode null, so unless setDriving_mode is called, the request carries 'null'.
	 */
	public UpdateDrivingMode()
	{

	}

	public static final String DRIVINGMODE = "driving_mode";
	private String driving_mode;

	@Override
	public String getJson()
	{
		// Throws NullPointerException if personalinfo is unset.
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("driving_mode:" + "'" + driving_mode + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_sn:'" + pi.getSeat_sn() + "',");
		sb.append("mobile_sn:'" + pi.getMobile_sn() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getDriving_mode()
	{
		return driving_mode;
	}

	public void setDriving_mode(String driving_mode)
	{
		this.driving_mode = driving_mode;
	}
}
