/*
 * Request entity asking for an identifying code for a mobile number. Unlike its siblings, getJson
 * sends only this object's mobile_no, so setMobile_no must be called first or null is sent. The
 * three @returnColumn fields hold the code and its limits. CheckMobileIdentifyingCode later reads
 * identifying_code through DBUtils.getmobileidentifyingcode.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

public class GetMobileIdentifyIngCode extends DBEntity {
	public static final String fcode = "get-mobile-identifying-code";

	@Override
	public String getFcode() {
		return fcode;
	}

	public static final String MOBILENO = "mobile_no";

	@Override
	public String getJson() {
		PersonalInformation personalinfo = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("mobile_no:'" + mobile_no + "'");
		sb.append("}");
		return sb.toString();
	}

	private String mobile_no;

	@returnColumn
	private String identifying_code;
	@returnColumn
	private String valid_time_limit;
	@returnColumn
	private String retry_time_limit;

	public String getIdentifying_code() {
		return identifying_code;
	}

	public void setIdentifying_code(String identifying_code) {
		this.identifying_code = identifying_code;
	}

	public String getValid_time_limit() {
		return valid_time_limit;
	}

	public void setValid_time_limit(String valid_time_limit) {
		this.valid_time_limit = valid_time_limit;
	}

	public String getRetry_time_limit() {
		return retry_time_limit;
	}

	public void setRetry_time_limit(String retry_time_limit) {
		this.retry_time_limit = retry_time_limit;
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
	}

}
