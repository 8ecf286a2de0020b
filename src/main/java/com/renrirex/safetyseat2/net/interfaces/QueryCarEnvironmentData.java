/*
 * Holds the seven environment values of the query-car-environment-data reply, each kept as a
 * String. Its fields carry @TableColumn, yet this class declares no table name, no id field and no
 * TB_SQL. It does not override getJson, so the inherited version applies. The accessors store and
 * return values unchanged.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * 查询车内环境(环境数值的全部数据一起查出)
 */
public class QueryCarEnvironmentData extends DBEntity {
	public static final String fcode = "query-car-environment-data";

	@TableColumn
	@returnColumn
	private String temperature_value;
	@TableColumn
	@returnColumn
	private String humidity_value;
	@TableColumn
	@returnColumn
	private String pm25_value;
	@TableColumn
	@returnColumn
	private String co_value;
	/**
	 * Kept as the text received; nothing here parses it into a date or time.
	 */
	@TableColumn
	@returnColumn
	private String data_update_time;

	@TableColumn
	@returnColumn
	private String hcho_value;// 甲醛值

	/**
	 * A plain String, tied in code to nothing in QueryCarEnvironmentGrade even though that class
	 * has a field of the same name.
	 */
	@TableColumn
	@returnColumn
	private String score;// 综合评分值

	/**
	 * Returns the class constant; it does not depend on any field value.
	 */
	@Override
	public String getFcode() {
		return fcode;
	}

	public String getTemperature_value() {
		return temperature_value;
	}

	public void setTemperature_value(String temperature_value) {
		this.temperature_value = temperature_value;
	}

	public String getHumidity_value() {
		return humidity_value;
	}

	public void setHumidity_value(String humidity_value) {
		this.humidity_value = humidity_value;
	}

	public String getPm25_value() {
		return pm25_value;
	}

	public void setPm25_value(String pm25_value) {
		this.pm25_value = pm25_value;
	}

	public String getCo_value() {
		return co_value;
	}

	public void setCo_value(String co_value) {
		this.co_value = co_value;
	}

	public String getData_update_time() {
		return data_update_time;
	}

	public void setData_update_time(String data_update_time) {
		this.data_update_time = data_update_time;
	}

	public String getHcho_value() {
		return hcho_value;
	}

	public void setHcho_value(String hcho_value) {
		this.hcho_value = hcho_value;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

}
