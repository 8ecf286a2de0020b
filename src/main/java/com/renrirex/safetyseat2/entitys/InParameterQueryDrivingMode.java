/*
 * Carries the user, seat, barcode, phone code and check code needed to query the driving mode.
 * Each getter replaces its field with the value held by the SettingManager singleton and returns
 * it, so the public fields are current only right after a getter call. The setters for every field
 * except mobile_sn also store into SettingManager, where the other parameter objects read the same
 * values.
 */
package com.renrirex.safetyseat2.entitys;

import com.renrirex.safetyseat2.io.SettingManager;

/** 查询驾驶模式入参
*/
public class InParameterQueryDrivingMode {
	
	public String user_id;
	public String seat_id;
	public String seat_sn; //安全座椅条码
	public String mobile_sn;//手机码
	public String check_code; //校验码
	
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
