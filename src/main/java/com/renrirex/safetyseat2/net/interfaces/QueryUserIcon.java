/*
 * Request for the user's icon: getJson sends user id and check code from DBUtils.personalinfo, and
 * user_icon is the returned column.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QueryUserIcon
 * @Description: 获取用户头像
 */
public class QueryUserIcon extends DBEntity{
	
	public static final String fcode = "query-user-icon";
	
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


	//头像
	@returnColumn
	private String user_icon;

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
	} 

}
