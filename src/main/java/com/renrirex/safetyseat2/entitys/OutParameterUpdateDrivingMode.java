package com.renrirex.safetyseat2.entitys;

import com.renrirex.safetyseat2.io.SettingManager;

/**
 *
 * 功能 ：输出参数-------更新驾驶员驾驶模式
 */
public class OutParameterUpdateDrivingMode {

    public String seat_id;

    /**
     *
     * @return 返回 String.
     */
    public String getSeat_id() {
        // Each getter rereads SettingManager and overwrites the field before returning it. Direct
        // field writes therefore do not survive a get.
        seat_id = SettingManager.getInstance().getSeatId();
        return seat_id;
    }

    /**
     * 设置 SeatId.
     *
     * @param seat_id
     *            SeatId.
     */
    public void setSeat_id(String seat_id) {
        SettingManager.getInstance().setSeatId(seat_id);
        this.seat_id = seat_id;
    }
    public String user_id;


    /**
     *
     * @return 返回 String.
     */
    public String getUser_id() {
        user_id = SettingManager.getInstance().getUserId();
        return user_id;
    }

    /**
     * 设置 UserId.
     *
     * @param user_id
     *            UserId.
     */
    public void setUser_id(String user_id) {
        SettingManager.getInstance().setUserId(user_id);
        this.user_id = user_id;
    }
    public String seat_sn;

    public String getSeat_sn() {
        seat_sn = SettingManager.getInstance().getSeatSn();
        return seat_sn;
    }

    /**
     * 设置 SeatSn.
     *
     * @param seat_sn
     *            SeatSn.
     */
    public void setSeat_sn(String seat_sn) {
        SettingManager.getInstance().setSeatSn(seat_sn);
        this.seat_sn = seat_sn;
    }
    public String mobile_sn;

    public String getMobile_sn() {
        mobile_sn = SettingManager.getInstance().getMobileSn();
        return mobile_sn;
    }

    /**
     * 设置 MobileSn.
     *
     * @param mobile_sn
     *            MobileSn.
     */
    public void setMobile_sn(String mobile_sn) {
        SettingManager.getInstance().setMobileSn(mobile_sn);
        this.mobile_sn = mobile_sn;
    }
    public String check_code;


    public String getCheck_code() {
        check_code = SettingManager.getInstance().getCheckCode();
        return check_code;
    }

    /**
     * 设置 CheckCode.
     *
     * @param check_code
     *            CheckCode.
     */
    public void setCheck_code(String check_code) {
        SettingManager.getInstance().setCheckCode(check_code);
        this.check_code = check_code;
    }
    public boolean driving_mode;


    public boolean getDriving_mode() {
        driving_mode = SettingManager.getInstance().getDrivingMode();
        return driving_mode;
    }

    /**
     * 设置 DrivingMode.
     *
     * @param driving_mode
     *            DrivingMode.
     */
    public void setDriving_mode(boolean driving_mode) {
        // The store is shared with the query classes, so they and getDriving_mode see the new mode.
        SettingManager.getInstance().setDrivingMode(driving_mode);
        this.driving_mode = driving_mode;
    }
}
