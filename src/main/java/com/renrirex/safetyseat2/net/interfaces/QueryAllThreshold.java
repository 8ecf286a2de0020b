/*
 * Holds the eight min/max limits of the query-all-threshold reply and maps them onto the
 * ALL_THRESHOLD table. getJson reads the shared DBUtils.personalinfo record at call time and sends
 * its user, seat and check-code values. Each limit is kept as a String, both in the fields and in
 * the varchar columns. The accessors store and return values unchanged.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * 查询全部阈值
 */
public class QueryAllThreshold extends DBEntity {
	public static final String fcode = "query-all-threshold";

	/**
	 * CREATE TABLE IF NOT EXISTS leaves an existing ALL_THRESHOLD table untouched, so a changed
	 * column list does not reach a database that already has one.
	 */
	@TableName
	public static final String TB_NAME = "ALL_THRESHOLD";
	public static final String ID = "_id";
	public static final String MINTEMP = "min_temperature";
	public static final String MAXTEMP = "max_temperature";
	public static final String MINHUMI = "min_humidity";
	public static final String MAXHUMI = "max_humidity";
	public static final String MINCO = "min_co";
	public static final String MAXCO = "max_co";
	public static final String MINPM25 = "min_pm25";
	public static final String MAXPM25 = "max_pm25";

	/**
	 * Four min/max pairs, all varchar beside the integer _id. Text compares as strings in SQL, so
	 * '10' sorts before '9'.
	 */
	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS " + TB_NAME
			+ "(" + ID + " integer primary key," + MINTEMP + " varchar,"
			+ MAXTEMP + " varchar," + MINHUMI + " varchar," + MAXHUMI
			+ " varchar," + MINCO + " varchar," + MAXCO + " varchar,"
			+ MINPM25 + " varchar," + MAXPM25 + " varchar)";
	/**
	 * Has neither a column mark nor a return mark, unlike the eight limit fields.
	 */
	@_ID
	private Integer _id;
	@TableColumn
	@returnColumn
	private String min_temperature;
	@TableColumn
	@returnColumn
	private String max_temperature;
	@TableColumn
	@returnColumn
	private String min_humidity;
	@TableColumn
	@returnColumn
	private String max_humidity;
	@TableColumn
	@returnColumn
	private String min_co;
	@TableColumn
	@returnColumn
	private String max_co;
	@TableColumn
	@returnColumn
	private String min_pm25;
	@TableColumn
	@returnColumn
	private String max_pm25;

	@Override
	public String getFcode() {
		return fcode;
	}

	/**
	 * Differs from the sensitivity request by adding seat_id between user_id and check_code. With
	 * u1, s1 and c1 the body is {user_id:'u1',seat_id:'s1',check_code:'c1'}. A null personalinfo
	 * throws NullPointerException at the first getter call.
	 */
	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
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
	 * Limits come back as strings; parse them before any numeric comparison.
	 */
	public String getMin_temperature() {
		return min_temperature;
	}

	public void setMin_temperature(String min_temperature) {
		this.min_temperature = min_temperature;
	}

	public String getMax_temperature() {
		return max_temperature;
	}

	public void setMax_temperature(String max_temperature) {
		this.max_temperature = max_temperature;
	}

	public String getMin_humidity() {
		return min_humidity;
	}

	public void setMin_humidity(String min_humidity) {
		this.min_humidity = min_humidity;
	}

	public String getMax_humidity() {
		return max_humidity;
	}

	public void setMax_humidity(String max_humidity) {
		this.max_humidity = max_humidity;
	}

	public String getMin_co() {
		return min_co;
	}

	public void setMin_co(String min_co) {
		this.min_co = min_co;
	}

	public String getMax_co() {
		return max_co;
	}

	public void setMax_co(String max_co) {
		this.max_co = max_co;
	}

	public String getMin_pm25() {
		return min_pm25;
	}

	public void setMin_pm25(String min_pm25) {
		this.min_pm25 = min_pm25;
	}

	public String getMax_pm25() {
		return max_pm25;
	}

	public void setMax_pm25(String max_pm25) {
		this.max_pm25 = max_pm25;
	}

}
