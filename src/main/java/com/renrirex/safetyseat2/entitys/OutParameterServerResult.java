package com.renrirex.safetyseat2.entitys;

import com.renrirex.safetyseat2.io.SettingManager;

/**
 *
 * 功能描述 ：输出参数：服务器返回结果
 */
public class OutParameterServerResult {

    public String state;

    /**
     *
     * @return 返回 String.
     */
    public String getState() {
        // Getters reread SettingManager, so they return the latest value written to the shared
        // store by any object, OutParameterStateUtil included. That is not necessarily this
        // instance's field.
        state = SettingManager.getInstance().getState();
        return state;
    }

    /**
     * 设置 state.
     *
     * @param state
     *            state.
     */
    public void setState(String state) {
        // Both the field and the store are updated. A direct write to the public field is replaced
        // on the next getState.
        this.state = state;
        SettingManager.getInstance().setState(state);
    }

    public String message;

    /**
     *
     * @return 返回 String.
     */
    public String getMessage() {
        message = SettingManager.getInstance().getMessage();
        return message;
    }

    /**
     * 设置 Message.
     *
     * @param message
     *            Message.
     */
    public void setMessage(String message) {
        this.message = message;
        SettingManager.getInstance().setMessage(message);
    }

    public String data;

    /**
     *
     * @return 返回 String.
     */
    public String getData() {
        data = SettingManager.getInstance().getData();
        return data;
    }

    /**
     * 设置 data.
     *
     * @param data
     *            data.
     */
    public void setData(String data) {
        this.data = data;
        SettingManager.getInstance().setData(data);
    }

}
