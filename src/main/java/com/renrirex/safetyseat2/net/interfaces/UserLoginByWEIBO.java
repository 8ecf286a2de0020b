/*
 * Sends a third-party login with account_type preset to "weibo", so only account_id has to be
 * supplied. The body is two single-quoted pairs, with a null id sent as 'null'. The @returnColumn
 * setters copy seat_id, user_id, check_code and seat_sn into DBUtils.personalinfo.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * 类名:UserLoginByWEIBO
 * @描述：通过新浪微博登陆
 */
public class UserLoginByWEIBO extends DBEntity {
	/**
	 * Uses the same code as the generic third-party login; the account_type value picks the
	 * provider.
	 */
	public static final String fcode = "user-login-by-other";
	public static final String TYPE = "account_type";
	public static final String ID = "account_id";
	/**
	 * Default provider value. It can be changed through setAccount_type, which alters what getJson
	 * sends.
	 */
	private String account_type = "weibo";
	private String account_id;
	@returnColumn
	private String seat_id;
	@returnColumn
	private String user_id;
	@returnColumn
	private String check_code;
	@returnColumn
	private String seat_sn;
	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		//根据接口设置json格式
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append(TYPE + ":'" + account_type + "',");
		sb.append(ID + ":'" + account_id + "'");
		sb.append("}");
		return sb.toString();
	}
	public String getAccount_type() {
		return account_type;
	}
	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}
	public String getAccount_id() {
		return account_id;
	}
	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}
	public String getSeat_id() {
		return seat_id;
	}
	public void setSeat_id(String seat_id) {
		this.seat_id = seat_id;
		// Also stores the seat id in the shared record read by later requests.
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
}
