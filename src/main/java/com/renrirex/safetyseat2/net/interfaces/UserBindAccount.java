/*
 * Builds the user-bind-account request from the user id and check code in the shared
 * DBUtils.personalinfo and the account type and id held here.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class UserBindAccount extends DBEntity
{

	public static final String fcode = "user-bind-account";

	@Override
	public String getFcode()
	{
		return fcode;
	}

	public static final String TYPE = "account_type";
	/**
	 * ID here is the account_id key, not a table id column.
	 */
	public static final String ID = "account_id";
	private String account_type;
	private String account_id;

	@Override
	public String getJson()
	{
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// No seat_id is sent, and both account values must be set first, or they go out as 'null'.
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "',");
		sb.append("account_type:'" + account_type + "',");
		sb.append("account_id:'" + account_id + "'");
		sb.append("}");
		return sb.toString();
	}

	public String getAccount_type()
	{
		return account_type;
	}

	public void setAccount_type(String account_type)
	{
		this.account_type = account_type;
	}

	public String getAccount_id()
	{
		return account_id;
	}

	public void setAccount_id(String account_id)
	{
		this.account_id = account_id;
	}
}
