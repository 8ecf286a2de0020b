/*
 * Builds a request to remove the link to the user named in link_user. It authenticates with
 * user_id and check_code read from DBUtils.personalinfo, which the login setters fill in, so a
 * login must have stored them first.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

public class UserRemoveLink extends DBEntity{

	public final static String fcode="user-remove-link";
	
	public static final String LINKUSER = "link_user";
	
	private String link_user;	
	
	@Override
	public String getFcode(){
		return fcode;
	}

	@Override
	public String getJson() {
	//根据接口改json格式		
		PersonalInformation pi =DBUtils.personalinfo;			
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id"+":'"+pi.getUser_id()+"',");
		sb.append("check_code"+":'"+pi.getCheck_code()+"',");
		// A link_user that was never set is sent as 'null'.
		sb.append(LINKUSER+":'"+link_user+"'");	
		
		sb.append("}");
		return sb.toString();
	}

	public String getLink_user() {
		return link_user;
	}

	public void setLink_user(String link_user) {
		this.link_user = link_user;
	}
	
	


}
