/*
 * Carries the identifiers for a data query plus the year and month to query. The identifier
 * getters refresh their fields from the SettingManager singleton and the identifier setters write
 * back to it, so the values are shared with the other parameter objects. The year and month
 * getters instead compute their values from the current clock on each call.
 */
package com.renrirex.safetyseat2.entitys;

import com.renrirex.safetyseat2.io.SettingManager;

import java.util.Calendar;

public class InParameterQueryAllData {
	
	public String user_id;
	public String seat_id;
	public String seat_sn; //安全座椅条码
	public String mobile_sn;//手机码
	public String check_code; //校验码
	public String query_year;
	public String query_month;
	
	public String getSeat_id() {
		seat_id = SettingManager.getInstance().getSeatId();
		return seat_id;
	}
	public void setSeat_id(String seat_id) {
		SettingManager.getInstance().setSeatId(seat_id);
		this.seat_id = seat_id;
	}
	public String getUser_id() {
		user_id = SettingManager.getInstance().getUserId();
		return user_id;
	}
	public void setUser_id(String user_id) {
		SettingManager.getInstance().setUserId(user_id);
		this.user_id = user_id;
	}
	public String getSeat_sn() {
		seat_sn = SettingManager.getInstance().getSeatSn();
		return seat_sn;
	}
	public void setSeat_sn(String seat_sn) {
		SettingManager.getInstance().setSeatSn(seat_sn);
		this.seat_sn = seat_sn;
	}
	public String getMobile_sn() {
		mobile_sn = SettingManager.getInstance().getMobileSn();
		return mobile_sn;
	}
	public void setMobile_sn(String mobile_sn) {
		this.mobile_sn = mobile_sn;
	}
	public String getCheck_code() {
		check_code = SettingManager.getInstance().getCheckCode();
		return check_code;
	}
	public void setCheck_code(String check_code) {
		SettingManager.getInstance().setCheckCode(check_code);
		this.check_code = check_code;
	}
	/**
	 * Recomputes the year from the device clock in the default time zone on every call, replacing
	 * anything passed to setQuery_year.
	 */
	public String getQuery_year() {
		query_year = ""+Calendar.getInstance().get(Calendar.YEAR);
		return query_year;
	}
	public void setQuery_year(String query_year) {
		this.query_year = query_year;
	}
	public String getQuery_month() {
		// Calendar.MONTH counts from 0, so one is added: March gives 2, returned as "3", with no
		// zero padding.
		query_month = ""+(Calendar.getInstance().get(Calendar.MONTH)+1);
		return query_month;
	}
	public void setQuery_month(String query_month) {
		this.query_month = query_month;
	}

}
