/*
 * Builds the request body for logging in with a mobile number and a verification code, and holds
 * the values the login returns. getJson emits a single-quoted, JSON-like object from mobile_no and
 * mobile_check_code. Each @returnColumn setter also copies its value into the shared
 * DBUtils.personalinfo record, so later requests can read the logged-in seat and user from there.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @类名: UserLoginByMobile
 * @描述:手机号+验证码登录接口
 */
public class UserLoginByMobile extends DBEntity{
	
	public final static String fcode="user-login-by-mobile";
	
	private static final String MOBILECHECKCODE = "mobile_check_code";
	
	@returnColumn
	private String seat_id;
	public String getSeat_id() {
		return seat_id;
	}
	public void setSeat_id(String seat_id) {
		this.seat_id = seat_id;
		// Writes through to the shared record as well as this object; the same holds for the other
		// @returnColumn setters below.
		DBUtils.personalinfo.setSeat_id(seat_id);
	}

	@returnColumn
	private String user_id;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
		DBUtils.personalinfo.setUser_id(user_id);
	}
	
	@returnColumn
	private String check_code;
	public String getCheck_code() {
		return check_code;
	}
	public void setCheck_code(String check_code) {
		this.check_code = check_code;
		DBUtils.personalinfo.setCheck_code(check_code);
	}
	
	@returnColumn
	private String seat_sn;
	public String getSeat_sn() {
		return seat_sn;
	}
	public void setSeat_sn(String seat_sn) {
		this.seat_sn = seat_sn;
		DBUtils.personalinfo.setSeat_sn(seat_sn);
	}
	
	@returnColumn
	private String mobile_sn;
	public String getMobile_sn() {
		return mobile_sn;
	}
	public void setMobile_sn(String mobile_sn) {
		this.mobile_sn = mobile_sn;
		DBUtils.personalinfo.setMobile_sn(mobile_sn);
	}
	
	private String mobile_no;
	public String getMobile_no() {
		return mobile_no;
	}
	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}
	
	private String mobile_check_code;
	public String getMobile_check_code() {
		return mobile_check_code;
	}
	public void setMobile_check_code(String mobile_check_code) {
		this.mobile_check_code = mobile_check_code;
	}
	@Override
	public String getFcode() {
		return fcode;
	}
	@Override
	public String getJson() {
	//根据接口改json格式
		PersonalInformation pi =DBUtils.personalinfo;			
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		// An unset mobile_no falls back to the number already held in the shared record.
		sb.append("mobile_no:'"+(this.mobile_no==null?pi.getMobile_no():mobile_no)+"',");
		// An unset code is sent as '0', for example {mobile_no:'…',mobile_check_code:'0'}, rather
		// than as null.
		sb.append(MOBILECHECKCODE+":'"+(this.mobile_check_code==null?"0":mobile_check_code)+"'");
		
		sb.append("}");
		return sb.toString();
	}
	
	
	
	
	
}
