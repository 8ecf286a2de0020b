/*
 * Request for the user's nickname: getJson sends user id and check code from DBUtils.personalinfo,
 * and user_name is the returned column.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QueryUserName
 * @Description: 获取用户昵称
 */
public class QueryUserName extends DBEntity{
	
	public static final String fcode = "query-user-name";
	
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


	//姓名
	@returnColumn
	private String user_name;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	} 

}
