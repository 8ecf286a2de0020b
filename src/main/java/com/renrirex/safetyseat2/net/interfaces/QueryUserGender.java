/*
 * Request for the user's gender: getJson sends user id and check code from DBUtils.personalinfo,
 * and user_gender is the returned column.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QueryUserGender
 * @Description: 获取用户性别
 */
public class QueryUserGender extends DBEntity{
	
	public static final String fcode = "query-user-gender";
	
	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		// Both values come from the shared profile at call time, so it must be loaded before this
		// request is built.
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}


	//性别
	@returnColumn
	private String user_gender;

	public String getUser_gender() {
		return user_gender;
	}

	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
	} 

}
