/*
 * Request object for the query-main-mobile call: getJson reads the user id and check code from the
 * shared DBUtils.personalinfo, and mobilenum is the returned column.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QueryMainMobile
 * @Description: 获取联系号码接口return
 */
public class QueryMainMobile extends DBEntity{
	
	public static final String fcode = "query-main-mobile";
	
	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		// The shared profile is read when the body is built, so DBUtils.personalinfo must be set
		// before this runs.
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	//主要联系号码
	@returnColumn
	private String mobilenum;

	public String getMobilenum() {
		return mobilenum;
	}

	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	} 

}
