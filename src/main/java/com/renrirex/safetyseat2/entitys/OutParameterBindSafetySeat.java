/*
 * Holds the binding result: user and seat identifiers, seat barcode, phone code, check code and
 * three phone numbers, using the same accessor pattern as the binding input. The setters other
 * than setMobile_sn push each value into the SettingManager singleton. Filling this object through
 * its setters therefore records the bound seat and phone numbers in the shared settings that later
 * request objects read. The getters return the stored setting and overwrite the field with it.
 */
package com.renrirex.safetyseat2.entitys;

import com.renrirex.safetyseat2.io.SettingManager;

/** 绑定安全座椅出参
*/
public class OutParameterBindSafetySeat {
	
	public String user_id;
	public String seat_id;
	public String seat_sn; //安全座椅条码
	public String mobile_sn;//手机码
	public String check_code; //校验码
	public String mobile_phone1;
	public String mobile_phone2;
	public String mobile_phone3;
	
	public String getMobile_phone1() {
		mobile_phone1 = SettingManager.getInstance().getPhoneNum1();
		return mobile_phone1;
	}
	/**
	 * Writing to SettingManager makes the new number visible to
	 * InParameterBindSafetySeat.getMobile_phone1 as well, since both read the same setting.
	 */
	public void setMobile_phone1(String mobile_phone1) {
		SettingManager.getInstance().setPhoneNum1(mobile_phone1);
		this.mobile_phone1 = mobile_phone1;
	}
	public String getMobile_phone2() {
		mobile_phone2 = SettingManager.getInstance().getPhoneNum2();
		return mobile_phone2;
	}
	public void setMobile_phone2(String mobile_phone2) {
		SettingManager.getInstance().setPhoneNum2(mobile_phone2);
		this.mobile_phone2 = mobile_phone2;
	}
	public String getMobile_phone3() {
		mobile_phone3 = SettingManager.getInstance().getPhoneNum3();
		return mobile_phone3;
	}
	public void setMobile_phone3(String mobile_phone3) {
		SettingManager.getInstance().setPhoneNum3(mobile_phone3);
		this.mobile_phone3 = mobile_phone3;
	}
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
	

}
