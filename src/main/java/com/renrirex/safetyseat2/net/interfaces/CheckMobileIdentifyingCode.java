/*
 * Request entity that sends the stored mobile number with the identifying code held by the shared
 * DBUtils.getmobileidentifyingcode instance. check_ok carries @returnColumn.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

public class CheckMobileIdentifyingCode extends DBEntity {
	public static final String fcode = "check-mobile-identifying-code";
	@Override
	public String getFcode() {
		return fcode;
	}
	public static final String MOBILENO = "mobile_no";
	public static final String IDENTIFYINGCODE = "identifying_code";

	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("mobile_no:'" + pi.getMobile_no() + "',");
		// Dereferences the shared instance, so it must exist before getJson is called. If its code
		// was never set, the text null is sent.
		sb.append("identifying_code:'"
				+ DBUtils.getmobileidentifyingcode.getIdentifying_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	@returnColumn
	private String check_ok;

	public String getCheck_ok() {
		return check_ok;
	}

	public void setCheck_ok(String check_ok) {
		this.check_ok = check_ok;
	}
}
