/*
 * Builds a generic third-party login request whose body holds only account_type and account_id,
 * each wrapped in single quotes; a null value is sent as the text 'null'.
 */
package com.renrirex.safetyseat2.net.interfaces;

/**
 *类名:UserLoginByOther
 * @描述：通过其它方式登陆
 */
public class UserLoginByOther extends DBEntity {
	public static final String fcode = "user-login-by-other";
	public static final String TYPE = "account_type";
	public static final String ID = "account_id";
	private String account_type;
	private String account_id;
	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		//根据接口设置json格式
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append(TYPE+":'"+account_type+"',");
		sb.append(ID+":'"+ account_id+"'");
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
}
