/*
 * Request for one of two backup contact numbers: one class serves both calls, with the caller
 * choosing the code through setFcode, and getJson sends user id and check code from
 * DBUtils.personalinfo.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QuerySubMobile
 * @Description: 获取联系号码接口return
 */
public class QuerySubMobile extends DBEntity{
	
	public static final String FCODE_MOBILE1 = "query-sub-mobile1";
	public static final String FCODE_MOBILE2 = "query-sub-mobile2";
	/**
	 * Instance field, not a constant: it stays null until setFcode is given FCODE_MOBILE1 or
	 * FCODE_MOBILE2, and getFcode returns it unchanged.
	 */
	private String fcode;

	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	//备用联系号码
	@returnColumn
	private String mobilenum;

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}

	@Override
	public String getFcode() {
		return fcode;
	}

	public void setFcode(String fcode) {
		this.fcode = fcode;
	} 

}
