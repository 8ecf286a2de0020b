/*
 * Describes a threshold record for temperature, humidity, CO and PM2.5 that serves both as a local
 * table row and as a set-all-threshold request. getJson builds the request body from the shared
 * DBUtils.personalinfo and DBUtils.setallthreshold objects, not from this instance. The fields,
 * getters and setters hold one stored row, whose column names come from the string constants and
 * TB_SQL.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;

public class SetAllThreshold extends DBEntity {
	public static final String fcode = "set-all-threshold";

	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		// Both static objects must be assigned before this runs, or a NullPointerException is
		// thrown. Values go in as text between single quotes, so a null field appears as 'null'.
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "',");

		sb.append("min_temperature:'"
				+ DBUtils.setallthreshold.getMin_temperature() + "',");
		sb.append("max_temperature:'"
				+ DBUtils.setallthreshold.getMax_temperature() + "',");
		sb.append("min_humidity:'"
				+ DBUtils.setallthreshold.getMin_humidity() + "',");
		sb.append("max_humidity:'"
				+ DBUtils.setallthreshold.getMax_humidity() + "',");
		// The CO bounds and the PM2.5 minimum are fixed at '0' here; only the PM2.5 maximum is
		// read from the stored thresholds. The last pair has no trailing comma, so the object
		// closes cleanly.
		sb.append("min_co:'0',");
		sb.append("max_co:'0',");
		sb.append("min_pm25:'0',");
		sb.append("max_pm25:'" + DBUtils.setallthreshold.getMax_pm25() + "'");
		sb.append("}");
		return sb.toString();
	}

	@TableName
	public static final String TB_NAME = "ALL_THRESHOLD";
	/**
	 * The column names are declared further down, but as compile-time string constants they are
	 * inlined, so this statement gets their text rather than null. Every value column is varchar,
	 * so thresholds are kept as strings, matching the String fields.
	 */
	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TB_NAME
			+ "("
			+ SetAllThreshold.ID
			+ " integer primary key,"
			+ SetAllThreshold.MINTEMP
			+ " varchar,"
			+ SetAllThreshold.MAXTEMP
			+ " varchar,"
			+ SetAllThreshold.MINHUMI
			+ " varchar,"
			+ SetAllThreshold.MAXHUMI
			+ " varchar,"
			+ SetAllThreshold.MINCO
			+ " varchar,"
			+ SetAllThreshold.MAXCO
			+ " varchar,"
			+ SetAllThreshold.MINPM25
			+ " varchar," + SetAllThreshold.MAXPM25 + " varchar)";

	public static final String ID = "_id";
	/**
	 * Boxed Integer, so the id is null until set.
	 */
	@_ID
	private Integer _id;
	public static final String MINTEMP = "min_temperature";
	@TableColumn
	private String min_temperature;
	public static final String MAXTEMP = "max_temperature";
	@TableColumn
	private String max_temperature;
	public static final String MINHUMI = "min_humidity";
	@TableColumn
	private String min_humidity;
	public static final String MAXHUMI = "max_humidity";
	@TableColumn
	private String max_humidity;
	public static final String MINCO = "min_co";
	@TableColumn
	private String min_co;
	public static final String MAXCO = "max_co";
	@TableColumn
	private String max_co;
	public static final String MINPM25 = "min_pm25";
	@TableColumn
	private String min_pm25;
	public static final String MAXPM25 = "max_pm25";
	@TableColumn
	private String max_pm25;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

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
