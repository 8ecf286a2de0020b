/*
 * Request entity for binding a seat. It sends up to three mobile numbers with the seat, user and
 * device identifiers from DBUtils.personalinfo, read anew on each getJson call. The setters for
 * seat_id, user_id and check_code also copy the value into DBUtils.personalinfo, whose setters
 * save it through DBUtils.db.updateOrInsert. The next request built from any entity therefore
 * sends the new value.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;
import com.renrirex.safetyseat2.utils.Utils;

public class BindSafetySeat extends DBEntity {
	public static final String fcode = "bind-safety-seat";
	public static final String PHONE1 = "mobile_phone1";
	public static final String PHONE2 = "mobile_phone2";
	public static final String PHONE3 = "mobile_phone3";
	@Override
	public String getFcode() {
		return fcode;
	}
	/**
	 * Leaves the phone fields null, and getJson sends them as 0.
	 */
	public BindSafetySeat(){}
	public BindSafetySeat(String phone1, String phone2, String phone3) {
		mobile_phone1 = phone1;
		mobile_phone2 = phone2;
		mobile_phone3 = phone3;
	}

	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("mobile_phone1:'" +
		// 如果手机号为空，则为0
		((mobile_phone1 == null) ? 0 : mobile_phone1) + "',");
		sb.append("mobile_phone2:'" + ((mobile_phone2 == null) ? 0 : mobile_phone2) + "',");
		sb.append("mobile_phone3:'" + ((mobile_phone3 == null) ? 0 : mobile_phone3) + "',");
		// Utils.notNull decides the fallback to 0 for seat_id, user_id and check_code. seat_sn and
		// mobile_sn are written as they are, so a null there becomes the text null.
		sb.append("seat_id:'" + (Utils.notNull(pi.getSeat_id())? pi.getSeat_id() 
				: 0) + "',");
		sb.append("user_id:'" +( Utils.notNull(pi.getUser_id())
				? pi.getUser_id() : 0) + "',");
		sb.append("seat_sn:'" + pi.getSeat_sn() + "',");
		sb.append("check_code:'" + (Utils.notNull(pi.getCheck_code()) ?
				pi.getCheck_code() : 0) + "',");
		sb.append("mobile_sn:'" + pi.getMobile_sn() + "'");
		sb.append("}");
		return sb.toString();
	}

	@returnColumn
	private String mobile_phone1;
	@returnColumn
	private String mobile_phone2;
	@returnColumn
	private String mobile_phone3;
	@returnColumn
	private String seat_id;
	@returnColumn
	private String user_id;
	@returnColumn
	private String check_code;

	public String getMobile_phone1() {
		return mobile_phone1;
	}

	public void setMobile_phone1(String mobile_phone1) {
		this.mobile_phone1 = mobile_phone1;
	}

	public String getMobile_phone2() {
		return mobile_phone2;
	}

	public void setMobile_phone2(String mobile_phone2) {
		this.mobile_phone2 = mobile_phone2;
	}

	public String getMobile_phone3() {
		return mobile_phone3;
	}

	public void setMobile_phone3(String mobile_phone3) {
		this.mobile_phone3 = mobile_phone3;
	}

	public String getSeat_id() {
		return seat_id;
	}

	/**
	 * Each call also triggers a database write through personalinfo's setter; setUser_id and
	 * setCheck_code do the same.
	 */
	public void setSeat_id(String seat_id) {
		this.seat_id = seat_id;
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
}
