/*
 * Requests averaged car-environment readings over a past span and files each returned average
 * under a week or month key. getJson must run before the setters: it picks the span from byweek,
 * stores begin, end and weekmills or yearmills on the instance, and then writes them into the
 * body. Each of the four average setters later parses one reply fragment. isWeek then compares
 * that fragment's span with the stored weekmills to choose the map key.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;
import com.renrirex.safetyseat2.interfaces.returnColumn;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询车内环境报告
 */
public class QueryCarEnvironmentReport extends DBEntity {
	public static final String fcode = "query-car-environment-report";

	@TableName
	public static final String TB_NAME = "CAR_ENVIR_REPORT";
	public static final String ID = "_id";
	public static final String TEMPAVERAGE = "temperature_average";
	public static final String HUMIAVERAGE = "humidity_average";
	public static final String PM25AVERAGE = "pm25_average";
	public static final String COAVERAGE = "co_average";

	public static final String KEY_WEEK = "week";
	public static final String KEY_MONTH = "month";

	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS " + TB_NAME
			+ "(" + ID + " integer primary key," + TEMPAVERAGE + " varchar,"
			+ HUMIAVERAGE + " varchar," + PM25AVERAGE + " varchar,"
			+ COAVERAGE + " varchar)";
	@_ID
	private Integer _id;

	/**
	 * Each map holds at most two entries, KEY_WEEK and KEY_MONTH; a later put under the same key
	 * replaces the earlier score.
	 */
	@TableColumn
	@returnColumn
	private Map<String, Integer> temperature_average = new HashMap<String, Integer>();
	@TableColumn
	@returnColumn
	private Map<String, Integer> humidity_average = new HashMap<String, Integer>();
	@TableColumn
	@returnColumn
	private Map<String, Integer> pm25_average = new HashMap<String, Integer>();
	@TableColumn
	@returnColumn
	private Map<String, Integer> co_average = new HashMap<String, Integer>();

	private long begin;
	private long end;

	private boolean byweek = true;

	/**
	 * Zero until a weekly getJson runs, and left as it is by later yearly calls; isWeek reads only
	 * this value.
	 */
	private long weekmills;
	/**
	 * Set only in the yearly branch: 365 days gives 31536000000 ms and 366 days gives 31622400000
	 * ms.
	 */
	private long yearmills;

	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {

		long oneday = 86400000;
		if (byweek) {
			Calendar cal = Calendar.getInstance();
			// Steps back one week on the same weekday. In week 1 the new value is 0, which the
			// lenient default Calendar resolves into the previous month.
			int dayofweek = cal.get(Calendar.DAY_OF_WEEK);
			int weekofmonth = cal.get(Calendar.WEEK_OF_MONTH);
			cal.set(Calendar.WEEK_OF_MONTH, weekofmonth - 1);
			cal.set(Calendar.DAY_OF_WEEK, dayofweek);
			// Only hour, minute and second are zeroed; MILLISECOND keeps its current value, so
			// begin is midnight plus 0 to 999 ms.
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			begin = cal.getTimeInMillis();

			// 7 * 86400000 = 604800000 ms, so end lands on today's weekday at begin's clock time
			// unless a clock change falls in between.
			weekmills = 7 * oneday;
			end = begin + weekmills;

		} else {
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
			cal.set(Calendar.MONTH, cal.get(Calendar.MONTH));
			// With the year already stepped back, begin becomes 00:00:00 on day 1 of the current
			// month one year ago; setting MONTH to its own value changes nothing.
			cal.set(Calendar.DAY_OF_MONTH, 1);
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			begin = cal.getTimeInMillis();
			// The span runs to the same day one year later, so it holds a 29 February that falls
			// inside it whichever year that is in.
			Calendar next = (Calendar) cal.clone();
			next.add(Calendar.YEAR, 1);
			// end = begin + yearmills, so end is day 1 of the current month this year, at begin's
			// clock time.
			yearmills = next.getTimeInMillis() - begin;
			end = begin + yearmills;
		}
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_sn:'" + pi.getSeat_sn() + "',");
		sb.append("mobile_sn:'" + pi.getMobile_sn() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");

		// begin and end are written as bare numbers, unlike the quoted identity values.
		sb.append(",begin:" + begin + ",");
		sb.append("end:" + end);
		sb.append("}");
		return sb.toString();
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	/**
	 * Returns the field itself, so changes a caller makes to the map show up in this instance.
	 */
	public Map<String, Integer> getTemperature_average() {
		return temperature_average;
	}

	/**
	 * Takes a JSON string although the getter returns a Map. For
	 * {begin:0,end:604800000,score:23.7} after a weekly getJson, the span equals weekmills, so 23
	 * is stored under week. The cast truncates toward zero. A JSONException, such as a missing
	 * key, is printed and leaves the map unchanged.
	 */
	public void setTemperature_average(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			String mapkey = isWeek(jobj.getLong("end") - jobj.getLong("begin")) ? KEY_WEEK
					: KEY_MONTH;
			int score = (int) jobj.getDouble("score");
			temperature_average.put(mapkey, score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Map<String, Integer> getHumidity_average() {
		return humidity_average;
	}

	/**
	 * Same parsing and keying as setTemperature_average, writing into humidity_average.
	 */
	public void setHumidity_average(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			String mapkey = isWeek(jobj.getLong("end") - jobj.getLong("begin")) ? KEY_WEEK
					: KEY_MONTH;
			int score = (int) jobj.getDouble("score");
			humidity_average.put(mapkey, score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Map<String, Integer> getPm25_average() {
		return pm25_average;
	}

	/**
	 * Same parsing and keying as setTemperature_average, writing into pm25_average.
	 */
	public void setPm25_average(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			String mapkey = isWeek(jobj.getLong("end") - jobj.getLong("begin")) ? KEY_WEEK
					: KEY_MONTH;
			int score = (int) jobj.getDouble("score");
			pm25_average.put(mapkey, score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Map<String, Integer> getCo_average() {
		return co_average;
	}

	/**
	 * Same parsing and keying as setTemperature_average, writing into co_average.
	 */
	public void setCo_average(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			String mapkey = isWeek(jobj.getLong("end") - jobj.getLong("begin")) ? KEY_WEEK
					: KEY_MONTH;
			int score = (int) jobj.getDouble("score");
			co_average.put(mapkey, score);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each getJson call overwrites begin and end, so values set here last only until the next
	 * call.
	 */
	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.begin = begin;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	/**
	 * Starts true; set it before getJson, since only that call reads it.
	 */
	public boolean getByweek() {
		return byweek;
	}

	public void setByweek(boolean byweek) {
		this.byweek = byweek;
	}

	// 用来判断是否周统计或年统计
	private boolean isWeek(long mills) {
		// Exact equality: a span that differs from weekmills by even 1 ms goes to KEY_MONTH. While
		// weekmills is still 0, only a zero span counts as a week, and yearmills is never
		// consulted.
		return mills == weekmills;
	}

}
