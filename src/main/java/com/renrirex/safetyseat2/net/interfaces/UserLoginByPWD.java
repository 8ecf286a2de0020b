/*
 * Builds the request for logging in with a mobile number and a password, and holds the values the
 * login returns. The four-argument constructor assigns fields directly, so seat_id and user_id set
 * there are not copied to DBUtils.personalinfo. Only the setters copy a value into the shared
 * record.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

import org.json.JSONObject;

/**
 * @类名: UserLoginByPWD
 * @描述:手机号+密码登录接口
 */
public class UserLoginByPWD extends DBEntity {
	
	public static final String MOBILENO = "mobile_no";
	public static final String USERPWD = "user_pwd";
	public static final String SEATID = "seat_id";
	public static final String USERID = "user_id";
	public static final String fcode="user-login-by-pwd";
	
	private String mobile_no;
	private String user_pwd;
	
	
	@returnColumn	
	private String seat_id;
	

	@returnColumn	
	private String user_id;
	

	@returnColumn	
	private String check_code;
	

	@returnColumn	
	private String seat_sn;
	

	@returnColumn	
	private String mobile_sn;
	
	@Override
	public String getFcode(){
		return fcode;
	}
	
	public UserLoginByPWD(){
		
	}
	/**
	 * Assigns seat_id and user_id directly rather than through their setters, so the shared
	 * personalinfo record is left unchanged.
	 */
	public UserLoginByPWD(String mobileno,String userpwd,String seatid,String userid){
		this.mobile_no = mobileno;
		this.user_pwd = userpwd;
		this.seat_id = seatid;
		this.user_id = userid;
	}

	@Override
	public String getJson() {
		//根据接口改json格式		
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append(MOBILENO+":'"+mobile_no+"',");
		// JSONObject.quote wraps the password in double quotes and escapes quotes and backslashes
		// inside it. The other fields are inserted raw between single quotes.
		sb.append(USERPWD+":"+JSONObject.quote(user_pwd)+",");
		// seat_id and user_id are sent even when null, appearing as 'null'.
		sb.append(SEATID+":'"+seat_id+"',");
		sb.append(USERID+":'"+user_id+"'");
		
		sb.append("}");
		return sb.toString();
	}
	
	public String getSeat_id() {
		return seat_id;
	}
	public void setSeat_id(String seat_id) {
		this.seat_id = seat_id;
		// Copies the value into the shared record so later requests can use it.
		DBUtils.personalinfo.setSeat_id(seat_id);
	}

	
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
		DBUtils.personalinfo.setUser_id(user_id);
	}
	
	
	public String getCheck_code() {
		return check_code;
	}
	public void setCheck_code(String check_code) {
		this.check_code = check_code;
		DBUtils.personalinfo.setCheck_code(check_code);
	}
	
	
	public String getSeat_sn() {
		return seat_sn;
	}
	public void setSeat_sn(String seat_sn) {
		this.seat_sn = seat_sn;
		DBUtils.personalinfo.setSeat_sn(seat_sn);
	}
	
	
	public String getMobile_sn() {
		return mobile_sn;
	}
	public void setMobile_sn(String mobile_sn) {
		this.mobile_sn = mobile_sn;
		DBUtils.personalinfo.setMobile_sn(mobile_sn);
	}
	
	

}
