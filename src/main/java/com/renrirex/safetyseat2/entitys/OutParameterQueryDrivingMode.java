/*
 * Exposes the current driving mode and driving user id through the shared SettingManager store.
 * Each getter rereads the store and overwrites its field, and each setter writes the store before
 * the field. A mode stored by OutParameterQueryAllData.setUser_driving_mode is therefore what
 * getCurrent_user_mode returns.
 */
package com.renrirex.safetyseat2.entitys;

import com.renrirex.safetyseat2.io.SettingManager;

/**
 *
 * 功能 ：查询驾驶模式接口
 */
public class OutParameterQueryDrivingMode {

    private boolean current_user_mode;

    public boolean getCurrent_user_mode() {
        current_user_mode = SettingManager.getInstance().getDrivingMode();
        return current_user_mode;
    }

    public void setCurrent_user_mode(boolean driving_mode) {
        SettingManager.getInstance().setDrivingMode(driving_mode);
        this.current_user_mode = driving_mode;
    }

    private String driving_user_id;

    /**
     *
     * @return 返回 String.
     */
    public String getDriving_user_id() {
        // Reads getDrivingUserId, the pair of setDrivingUserId below;
        // OutParameterQueryAllData.setUser_driving_mode writes setCurrentDrivingUserId instead.
        driving_user_id = SettingManager.getInstance().getDrivingUserId();
        return driving_user_id;
    }

    /**
     * 设置 DrivingUserId.
     *
     * @param driving_user_id
     *            DrivingUserId.
     */
    public void setDriving_user_id(String driving_user_id) {
        SettingManager.getInstance().setDrivingUserId(driving_user_id);
        this.driving_user_id = driving_user_id;
    }

}
