/*
 * Holds a state and message pair. Setters write the value to the SettingManager store and then to
 * the field, but getters return only the field, so a value stored by another class isn't seen
 * here. It also carries a static Activity and a static counts integer that every instance shares.
 */
package com.renrirex.safetyseat2.entitys;

import android.app.Activity;

import com.renrirex.safetyseat2.io.SettingManager;

public class OutParameterStateUtil {

    public String state;

    /**
     *
     * @return 返回 String.
     */
    public String getState() {
        return state;
    }
    public static Activity context;

    /**
     * 设置 state.
     *
     * @param state
     *            state.
     */
    public void setState(String state) {
        SettingManager.getInstance().setState(state);
        this.state = state;
    }

    public String message;

    /**
     *
     * @return 返回 String.
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置 Message.
     *
     * @param message
     *            Message.
     */
    public void setMessage(String message) {
        SettingManager.getInstance().setMessage(message);
        this.message = message;
    }
    public static int counts=0;
}
