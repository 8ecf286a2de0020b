/*
 * Request and result holder for query-evaluation-history. getJson derives the time window from
 * segment_number: 6 (or 0) selects the week starting on today's weekday one week earlier, 11
 * selects the year starting on the first of the current month a year earlier, and any other value
 * uses start_time and end_time as the caller set them. The two setters turn the returned JSON
 * arrays into maps built from each element's order.
 */
package com.renrirex.safetyseat2.net.interfaces;

import android.util.Log;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;
import com.renrirex.safetyseat2.interfaces.returnColumn;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class QueryEvaluationHistory extends DBEntity {
    @TableName
    public static final String TB_NAME = "EVALUATION_HISTORY";
    public static final String ID = "_id";
    public static final String SCORE = "score";
    public static final String LEVEL = "level";
    public static final String SUGGEST = "suggest";

    // 创建表的sql语句
    public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS "
        + TB_NAME + "(" + ID + " integer primary key," + SCORE + " varchar,"
        + LEVEL + " varchar," + SUGGEST + " varchar)";

    @Override
    public String getFcode() {
        return fcode;
    }

    public static final String fcode = "query-evaluation-history";
    /** 开始时间 */
    private long start_time;
    /** 结束时间 */
    private long end_time;
    /** 6为最近一周，11为最近一年；为0时按6处理 */
    private int segment_number;

    public Integer get_id() {
        return _id;
    }

    public void set_id(Integer _id) {
        this._id = _id;
    }

    public long getStart_time() {
        return start_time;
    }

    /**
     * getJson overwrites this when segment_number is 0, 6 or 11, so a caller-supplied start only
     * takes effect for other segment values.
     */
    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getSegment_number() {
        return segment_number;
    }

    public void setSegment_number(int segment_number) {
        this.segment_number = segment_number;
    }

    @_ID
    private Integer _id;

    public Map<Integer, Integer> getCar_environment_history() {
        return car_environment_history;
    }

    /**
     * Expects a JSON array of {order, score} objects and maps order to score. A repeated order
     * keeps the later score, and entries from earlier calls stay in the map. A JSONException stops
     * parsing but leaves the pairs already added.
     */
    public void setCar_environment_history(String jstr) {
        try {
            JSONArray array = new JSONArray(jstr);
            for (int i = 0; i < array.length(); i++) {
                int order = array.getJSONObject(i).getInt("order");
                int score = array.getJSONObject(i).getInt("score");
                this.car_environment_history.put(order, score);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Map<String, Integer> getDriving_behavior_history() {
        return driving_behavior_history;
    }

    public void setDriving_behavior_history(String jstr) {
        try {
            JSONArray array = new JSONArray(jstr);
            for (int i = 0; i < array.length(); i++) {
                int order = array.getJSONObject(i).getInt("order");
                int acctimes =
                    array.getJSONObject(i).getInt("rapid_accelerate_times");
                int dectimes =
                    array.getJSONObject(i).getInt("rapid_decelerate_times");
                int lefttimes =
                    array.getJSONObject(i).getInt("rapid_turn_left_times");
                int righttimes =
                    array.getJSONObject(i).getInt("rapid_turn_right_times");
                // Each element adds four entries keyed by order, kind and array length. For
                // example, order 2 in a 7-element array gives the keys 2_acc_7, 2_dec_7, 2_left_7
                // and 2_right_7, so a lookup needs the length.
                this.driving_behavior_history.put(order + "_acc_"
                    + array.length(), acctimes);
                this.driving_behavior_history.put(order + "_dec_"
                    + array.length(), dectimes);
                this.driving_behavior_history.put(order + "_left_"
                    + array.length(), lefttimes);
                this.driving_behavior_history.put(order + "_right_"
                    + array.length(), righttimes);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getJson() {
        PersonalInformation pi = DBUtils.personalinfo;
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("seat_id:'" + pi.getSeat_id() + "',");
        sb.append("user_id:'" + pi.getUser_id() + "',");
        sb.append("seat_sn:'" + pi.getSeat_sn() + "',");
        sb.append("mobile_sn:'" + pi.getMobile_sn() + "',");
        sb.append("check_code:'" + pi.getCheck_code() + "',");
        // Zero is treated as 6, and the field itself is changed, so getSegment_number returns 6
        // after this call.
        if (segment_number == 0) {
            segment_number = 6;
        }
        if (segment_number == 6) {
            // Goes back one week while keeping the weekday: on a Thursday in week 3, the calendar
            // moves to Thursday of week 2 at 00:00:00. The end lies 7 days, or 604,800,000 ms,
            // later.
            Calendar cal = Calendar.getInstance();
            int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
            int weekofmonth = cal.get(Calendar.WEEK_OF_MONTH);
            cal.getTimeInMillis();
            cal.set(Calendar.WEEK_OF_MONTH, weekofmonth - 1);
            cal.set(Calendar.DAY_OF_WEEK, dayofweek);
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            start_time = cal.getTimeInMillis();
            end_time = start_time + 7 * 24 * 60 * 60 * 1000;
        } else if (segment_number == 11) {
            Calendar cal = Calendar.getInstance();

            // 获取一年前当月的第一天
            cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
            cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
            // The start is the first of the current month one year back, at 00:00:00. The end adds
            // as many days as that earlier year has, 365 or 366. The 24L keeps the product in long
            // arithmetic, because 366 days is 31,622,400,000 ms, which is beyond the int range.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.HOUR_OF_DAY,0);
            cal.set(Calendar.MINUTE,0);
            cal.set(Calendar.SECOND,0);
            start_time = cal.getTimeInMillis();
            end_time = start_time+cal.getActualMaximum(Calendar.DAY_OF_YEAR)
                * 24L * 60 * 60 * 1000;
            Log.i("","");
        }

        // segment_number is sent quoted, as in segment_number:'6'. The window follows only if both
        // bounds are non-zero, so with segment 3 and no times set, the body ends here.
        sb.append("segment_number:'" + segment_number + "'");
        if (start_time != 0 && end_time != 0) {
            sb.append(",start_time:" + start_time);
            sb.append(",end_time:" + end_time);
        }
        sb.append("}");
        return sb.toString();
    }

    @returnColumn
    private Map<Integer, Integer> car_environment_history =
        new HashMap<Integer, Integer>();
    @returnColumn
    private Map<String, Integer> driving_behavior_history =
        new HashMap<String, Integer>();

}
