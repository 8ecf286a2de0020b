/*
 * Turns the sections of a combined query response into values in the shared SettingManager store.
 * Each public String field holds one section's raw JSON text. Its setter saves that text, parses
 * it with org.json and passes single values to SettingManager setters, where classes such as
 * OutParameterQueryDrivingMode read them back. Most setters read with throwing get* calls inside
 * one try block, so the first missing or unreadable key prints a JSONException and skips every key
 * after it, while keys already written stay written; setAlarm_state instead uses opt* calls that
 * fall back to the stored values. Assigning a public field directly skips the parse, so only the
 * setters update the store.
 */
package com.renrirex.safetyseat2.entitys;

import com.renrirex.safetyseat2.adapters.ConstantVal;
import com.renrirex.safetyseat2.io.SettingManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 功能 ：查询用户相关信息
 */
public class OutParameterQueryAllData {

    public String seat_occupation_state;//座椅占用数据

    /**
     * Saves the text, then reads one boolean under ConstantVal.seatOccCol into the shared store. A
     * missing key, or a value that can't be read as a boolean, throws JSONException; it is
     * printed, and the stored occupancy flag keeps its old value.
     */
    public void setSeat_occupation_state(String seat_occupation_state) {
        // Assigned before parsing, so the field holds the raw text even when the JSON is rejected.
        this.seat_occupation_state = seat_occupation_state;
        try {
            JSONObject jo = new JSONObject(seat_occupation_state);
            boolean val = jo.getBoolean(ConstantVal.seatOccCol);
            SettingManager.getInstance().setSeatOcc(val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String user_driving_mode;//用户驾驶模式
    /**
     * Reads the mode flag first and the driving user id second. Both use throwing getters in one
     * try block, so a missing current_user_mode key also leaves the user id unstored. A missing id
     * still leaves the new mode stored.
     */
    public void setUser_driving_mode(String user_driving_mode) {
        this.user_driving_mode = user_driving_mode;
        try {
            JSONObject jo = new JSONObject(user_driving_mode);
            boolean val = jo.getBoolean("current_user_mode");
            SettingManager.getInstance().setDrivingMode(val);

            String userid = jo.getString(ConstantVal.currentDrivingUserId);
            SettingManager.getInstance().setCurrentDrivingUserId(userid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String alarm_state;//当前告警数据
    public void setAlarm_state(String alarm_state) {
        this.alarm_state = alarm_state;
        // Each key is read on its own: a missing or mistyped one keeps its own stored value, and
        // the keys after it are still stored.
        try {
            // Only this constructor can throw in this block, because the opt* readers return their
            // fallback instead of throwing. Malformed text therefore stores nothing, while a
            // well-formed object such as {} rewrites every key with its current stored value.
            JSONObject jo = new JSONObject(alarm_state);
            boolean val = jo.optBoolean(ConstantVal.tempTooHighCol, SettingManager.getInstance().getTempTooHigh());
            SettingManager.getInstance().setTempTooHigh(val);

            val = jo.optBoolean(ConstantVal.tempTooLowCol, SettingManager.getInstance().getTempTooLow());
            SettingManager.getInstance().setTempTooLow(val);


            val = jo.optBoolean(ConstantVal.humTooHighCol, SettingManager.getInstance().getHumTooHigh());
            SettingManager.getInstance().setHumTooHigh(val);

            val = jo.optBoolean(ConstantVal.humTooLowCol, SettingManager.getInstance().getHumTooLow());
            SettingManager.getInstance().setHumTooLow(val);

            val = jo.optBoolean(ConstantVal.pm25TooHighCol, SettingManager.getInstance().getPm25TooHigh());
            SettingManager.getInstance().setPm25TooHigh(val);

            val = jo.optBoolean(ConstantVal.pm25TooLowCol, SettingManager.getInstance().getPm25TooLow());
            SettingManager.getInstance().setPm25TooLow(val);

            val = jo.optBoolean(ConstantVal.coTooHighCol, SettingManager.getInstance().getCoTooHigh());
            SettingManager.getInstance().setCoTooHigh(val);

            val = jo.optBoolean(ConstantVal.coTooLowCol, SettingManager.getInstance().getCoTooLow());
            SettingManager.getInstance().setCoTooLow(val);

            val = jo.optBoolean(ConstantVal.batteryWarnCol, SettingManager.getInstance().getBatteryWarn());
            SettingManager.getInstance().setBatteryWarn(val);

            val = jo.optBoolean(ConstantVal.urgentButtonCol, SettingManager.getInstance().getUrgentButton());
            SettingManager.getInstance().setUrgentButton(val);

            val = jo.optBoolean(ConstantVal.seatOffLineCol, SettingManager.getInstance().getSeatOffLine());
            SettingManager.getInstance().setSeatOffLine(val);

            // Battery, seat state and update time are kept as text through optString, which falls
            // back to the stored text when the key is missing.
            String text = jo.optString(ConstantVal.batteryCol, SettingManager.getInstance().getBattery());
            SettingManager.getInstance().setBattery(text);

            text = jo.optString(ConstantVal.seatState, SettingManager.getInstance().getSeatState());
            SettingManager.getInstance().setSeatState(text);
            val = jo.optBoolean(ConstantVal.childForgotten, SettingManager.getInstance().getChildrenForgtten());
            SettingManager.getInstance().setChildrenForgtten(val);
            text = jo.optString(ConstantVal.updateTime, SettingManager.getInstance().getUpdateTime());
            SettingManager.getInstance().setUpdateTime(text);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String alarm_threshold;//当前告警阈值
    /**
     * Copies eight limits as text, an upper and a lower one each for temp, hum, pm25 and co, in
     * that order. Unlike setAlarm_state, a missing key throws here, and every limit after it keeps
     * its earlier stored value.
     */
    public void setAlarm_threshold(String alarm_threshold) {
        this.alarm_threshold = alarm_threshold;
        try {
            JSONObject jo = new JSONObject(alarm_threshold);
            String val = jo.getString(ConstantVal.tempUpLimitCol);
            SettingManager.getInstance().setTempUpLimit(val);


            val = jo.getString(ConstantVal.tempLowLimitCol);
            SettingManager.getInstance().setTempLowLimit(val);


            val = jo.getString(ConstantVal.humUpLimitCol);
            SettingManager.getInstance().setHumUpLimit(val);

            val = jo.getString(ConstantVal.humLowLimitCol);
            SettingManager.getInstance().setHumLowLimit(val);

            val = jo.getString(ConstantVal.pm25UpLimitCol);
            SettingManager.getInstance().setPm25UpLimit(val);

            val = jo.getString(ConstantVal.pm25LowLimitCol);
            SettingManager.getInstance().setPm25LowLimit(val);

            val = jo.getString(ConstantVal.coUpLimitCol);
            SettingManager.getInstance().setCoUpLimit(val);

            val = jo.getString(ConstantVal.coLowLimitCol);
            SettingManager.getInstance().setCoLowLimit(val);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String car_environment_data;//车内环境数据
    /**
     * Copies four current readings as strings, in the order temperature, humidity, pm25, co. The
     * first missing key ends the copy.
     */
    public void setCar_environment_data(String car_environment_data) {
        this.car_environment_data = car_environment_data;
        try {
            JSONObject jo = new JSONObject(car_environment_data);
            String val = jo.getString(ConstantVal.temperatureCol);
            SettingManager.getInstance().setTemperature(val);


            val = jo.getString(ConstantVal.humidityCol);
            SettingManager.getInstance().setHumidity(val);


            val = jo.getString(ConstantVal.pm25Col);
            SettingManager.getInstance().setPm25(val);

            val = jo.getString(ConstantVal.coCol);
            SettingManager.getInstance().setCo(val);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String car_environment_grade;//车内环境等级 评分
    /**
     * Reads the literal keys score, level and suggest. setDriving_report and the rank entries use
     * the same literal key names, but each setter writes through its own SettingManager setter.
     */
    public void setCar_environment_grade(String car_environment_grade) {
        this.car_environment_grade = car_environment_grade;
        try {
            JSONObject jo = new JSONObject(car_environment_grade);
            String val = jo.getString("score");
            SettingManager.getInstance().setCarEnvironmentScore(val);


            val = jo.getString("level");
            SettingManager.getInstance().setCarEnvironmentLevel(val);


            val = jo.getString("suggest");
            SettingManager.getInstance().setCarEnvironmentSuggest(val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String driving_behavior_evaluation;//本月驾驶行为评级
    /**
     * Same shape as setCar_environment_grade, except that the level sits under evaluation_level
     * rather than level. A payload that sends level here throws at that key and leaves suggest
     * unstored.
     */
    public void setDriving_behavior_evaluation(String driving_behavior_evaluation) {
        this.driving_behavior_evaluation = driving_behavior_evaluation;
        try {
            JSONObject jo = new JSONObject(driving_behavior_evaluation);
            String val = jo.getString("score");
            SettingManager.getInstance().setDrivingBehaviorEvaScore(val);


            val = jo.getString("evaluation_level");
            SettingManager.getInstance().setDrivingBehaviorEvaLevel(val);


            val = jo.getString("suggest");
            SettingManager.getInstance().setDrivingBehaviorEvaSuggest(val);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String driving_report;//本月及上月驾驶统计报告


    /**
     * Reads eight counters as ints: the Acc, Dec, TurnLeft and TurnRight counts for this month,
     * then the same four for last month. getInt throws JSONException for a value it can't read as
     * a number, so such a counter ends the copy just like a missing key.
     */
    public void setDriving_report(String driving_report) {
        this.driving_report = driving_report;
        try {
            JSONObject jo = new JSONObject(driving_report);
            int val = jo.getInt(ConstantVal.thisMonthAccTimesCol);
            SettingManager.getInstance().setThisMonthAccTimes(val);


            val = jo.getInt(ConstantVal.thisMonthDecTimesCol);
            SettingManager.getInstance().setThisMonthDecTimes(val);


            val = jo.getInt(ConstantVal.thisMonthTurnLeftCol);
            SettingManager.getInstance().setThisMonthTurnLeft(val);

            val = jo.getInt(ConstantVal.thisMonthTurnRightCol);
            SettingManager.getInstance().setThisMonthTurnRight(val);

            val = jo.getInt(ConstantVal.lastMonthAccTimesCol);
            SettingManager.getInstance().setLastMonthAccTimes(val);

            val = jo.getInt(ConstantVal.lastMonthDecTimesCol);
            SettingManager.getInstance().setLastMonthDecTimes(val);

            val = jo.getInt(ConstantVal.lastMonthTurnLeftCol);
            SettingManager.getInstance().setLastMonthTurnLeft(val);

            val = jo.getInt(ConstantVal.lastMonthTurnRightCol);
            SettingManager.getInstance().setLastMonthTurnRight(val);



            // The text fields come after the counters. Any counter failure therefore also leaves
            // score, level, suggest, last_days and the query year and month unstored.
            String val1 = jo.getString("score");
            SettingManager.getInstance().setDrivingReportScore(val1);


            val1 = jo.getString("level");
            SettingManager.getInstance().setDrivingReportLevel(val1);


            val1 = jo.getString("suggest");
            SettingManager.getInstance().setDrivingReportSuggest(val1);


            val1 = jo.getString("last_days");
            SettingManager.getInstance().setDrivingReportLastDays(val1);

            val1 = jo.getString(ConstantVal.queryYearCol);
            SettingManager.getInstance().setQueryYear(val1);
            val1 = jo.getString(ConstantVal.queryMonthCol);
            SettingManager.getInstance().setQueryMonthCol(val1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String driver_rank;//驾驶员排行榜

    /**
     * Handles three leaderboards in a fixed order: the behavior list, then the user's own behavior
     * entry; the environment list, then the user's entry; the general list, then the user's entry.
     * One JSONException anywhere stops everything after it. For example, a bad entry in the
     * behavior list leaves both later leaderboards untouched, while entries read before it stay
     * stored.
     */
    public void setDriver_rank(String driver_rank) {
        this.driver_rank = driver_rank;
        try {
            JSONObject jo = new JSONObject(driver_rank);
            JSONArray behaviorranklist = jo.getJSONArray(ConstantVal.behaviorRankCol);
            for(int i=0; i<behaviorranklist.length(); i++) {
                JSONObject jotemp = behaviorranklist.getJSONObject(i);

                // The rank is read first because every key for this entry is built from its rank
                // value, not from its array position. An entry with rank 2 writes user_rank_2,
                // user_id_2, user_img_2, user_name_2 and user_score_2. Two entries with the same
                // rank overwrite each other, and this method writes nothing for ranks absent from
                // the list.
                String rank = jotemp.getString(ConstantVal.rankCol);//名次
                SettingManager.getInstance().setBehaviorRank(rank, "user_rank_" + rank);//名次

                String val = jotemp.getString(ConstantVal.userIdCol);
                SettingManager.getInstance().setBehaviorRank(val, "user_id_" + rank);

                val = jotemp.getString(ConstantVal.userImgCol);
                SettingManager.getInstance().setBehaviorRank(val, "user_img_" + rank);//用户图像

                val = jotemp.getString(ConstantVal.userNameCol);
                SettingManager.getInstance().setBehaviorRank(val, "user_name_" + rank);//用户名字

                val = jotemp.getString("score");
                SettingManager.getInstance().setBehaviorRank(val, "user_score_" + rank);
            }

            // The user's own entry is stored under the column names themselves
            // (ConstantVal.userIdCol, userNameCol, rankCol, userImgCol and score), not under
            // rank-numbered keys. Its rank arrives as a plain text field.
            JSONObject userbehaviorrank = jo.getJSONObject(ConstantVal.userBehaviorCol);
            String val1 = userbehaviorrank.getString(ConstantVal.userIdCol);
            SettingManager.getInstance().setUserBehavior(val1, ConstantVal.userIdCol);

            val1 = userbehaviorrank.getString(ConstantVal.userNameCol);
            SettingManager.getInstance().setUserBehavior(val1, ConstantVal.userNameCol);
            val1 = userbehaviorrank.getString(ConstantVal.rankCol);
            SettingManager.getInstance().setUserBehavior(val1, ConstantVal.rankCol);
            val1 = userbehaviorrank.getString(ConstantVal.userImgCol);
            SettingManager.getInstance().setUserBehavior(val1, ConstantVal.userImgCol);
            val1 = userbehaviorrank.getString("score");
            SettingManager.getInstance().setUserBehavior(val1, "score");
            //env_car_rank_list
            JSONArray envirranklist = jo.getJSONArray(ConstantVal.envirRankCol);
            // Uses the same per-rank key scheme as the behavior list, sent to setEnvirRank. This
            // loop is reached only when the behavior list and the user's behavior entry were read
            // without error.
            for(int i=0; i<envirranklist.length(); i++) {
                JSONObject jotemp = envirranklist.getJSONObject(i);

                String rank = jotemp.getString(ConstantVal.rankCol);//名次
                SettingManager.getInstance().setEnvirRank(rank, "user_rank_" + rank);//名次

                String val = jotemp.getString(ConstantVal.userIdCol);
                SettingManager.getInstance().setEnvirRank(val, "user_id_" + rank);

                val = jotemp.getString(ConstantVal.userImgCol);
                SettingManager.getInstance().setEnvirRank(val, "user_img_" + rank);//用户图像

                val = jotemp.getString(ConstantVal.userNameCol);
                SettingManager.getInstance().setEnvirRank(val, "user_name_" + rank);//用户名字

                val = jotemp.getString("score");
                SettingManager.getInstance().setEnvirRank(val, "user_score_" + rank);
            }
            JSONObject usercarkenvirrank = jo.getJSONObject(ConstantVal.userEnvirCol);
            val1 = usercarkenvirrank.getString(ConstantVal.userIdCol);
            SettingManager.getInstance().setUserEnvir(val1, ConstantVal.userIdCol);

            val1 = usercarkenvirrank.getString(ConstantVal.userNameCol);
            SettingManager.getInstance().setUserEnvir(val1, ConstantVal.userNameCol);
            val1 = usercarkenvirrank.getString(ConstantVal.rankCol);
            SettingManager.getInstance().setUserEnvir(val1, ConstantVal.rankCol);
            val1 = usercarkenvirrank.getString(ConstantVal.userImgCol);
            SettingManager.getInstance().setUserEnvir(val1, ConstantVal.userImgCol);
            val1 = usercarkenvirrank.getString("score");
            SettingManager.getInstance().setUserEnvir(val1, "score");

            //general_rank_list
            JSONArray generalranklist = jo.getJSONArray(ConstantVal.generalRankCol);
            // The last board. It is read only when both earlier boards and their user entries
            // parsed completely.
            for(int i=0; i<generalranklist.length(); i++) {
                JSONObject jotemp = generalranklist.getJSONObject(i);

                String rank = jotemp.getString(ConstantVal.rankCol);//名次
                SettingManager.getInstance().setGeneralRank(rank, "user_rank_" + rank);//名次

                String val = jotemp.getString(ConstantVal.userIdCol);
                SettingManager.getInstance().setGeneralRank(val, "user_id_" + rank);

                val = jotemp.getString(ConstantVal.userImgCol);
                SettingManager.getInstance().setGeneralRank(val, "user_img_" + rank);//用户图像

                val = jotemp.getString(ConstantVal.userNameCol);
                SettingManager.getInstance().setGeneralRank(val, "user_name_" + rank);//用户名字

                val = jotemp.getString("score");
                SettingManager.getInstance().setGeneralRank(val, "user_score_" + rank);
            }
            JSONObject usergeneral = jo.getJSONObject(ConstantVal.userGeneralCol);
            val1 = usergeneral.getString(ConstantVal.userIdCol);
            SettingManager.getInstance().setUserGeneral(val1, ConstantVal.userIdCol);

            val1 = usergeneral.getString(ConstantVal.userNameCol);
            SettingManager.getInstance().setUserGeneral(val1, ConstantVal.userNameCol);
            val1 = usergeneral.getString(ConstantVal.rankCol);
            SettingManager.getInstance().setUserGeneral(val1, ConstantVal.rankCol);
            val1 = usergeneral.getString(ConstantVal.userImgCol);
            SettingManager.getInstance().setUserGeneral(val1, ConstantVal.userImgCol);
            val1 = usergeneral.getString("score");
            SettingManager.getInstance().setUserGeneral(val1, "score");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
