/*
 * Requests the car-environment grade under query-car-environment-grade and holds the five result
 * strings, which map onto the CAR_ENVIR_GRADE table. getJson builds the body from the shared
 * DBUtils.personalinfo record plus a fixed last_day value. The accessors store and return values
 * unchanged.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * 查询车内环境评分
 */
public class QueryCarEnvironmentGrade extends DBEntity {
	public static final String fcode = "query-car-environment-grade";

	@TableName
	public static final String TB_NAME = "CAR_ENVIR_GRADE";
	public static final String ID = "_id";
	public static final String SCORE = "score";
	public static final String LEVEL = "level";
	public static final String SUGGEST = "suggest";
	public static final String LEVELTEXT = "level_text";
	public static final String TOPPERCENT = "top_percent";

	/**
	 * Yields _id as integer primary key followed by five varchar columns, in the order the
	 * constants are declared. IF NOT EXISTS keeps any existing table as it is.
	 */
	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS " + TB_NAME
			+ "(" + ID + " integer primary key," + SCORE + " varchar,"
			+ LEVEL + " varchar," + SUGGEST + " varchar," + LEVELTEXT
			+ " varchar," + TOPPERCENT + " varchar)";
	@_ID
	private Integer _id;
	@TableColumn
	@returnColumn
	private String score;
	@TableColumn
	@returnColumn
	private String level;
	@TableColumn
	@returnColumn
	private String suggest;
	@TableColumn
	@returnColumn
	private String level_text; // 等级文字描述

	@TableColumn
	@returnColumn
	private String top_percent;

	@Override
	public String getFcode() {
		return fcode;
	}

	/**
	 * Sends five identity values from the shared record, then last_day. With seat s1, user u1,
	 * seat_sn n1, mobile_sn m1 and check code c1, the body is
	 * {seat_id:'s1',user_id:'u1',seat_sn:'n1',mobile_sn:'m1',check_code:'c1',last_day:'10'}. A
	 * null record throws NullPointerException here.
	 */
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
		// last_day is the same quoted '10' on every call; no field or parameter changes it.
		sb.append("last_day:'10'");
		sb.append("}");
		return sb.toString();
	}

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public String getLevel_text() {
		return level_text;
	}

	public void setLevel_text(String level_text) {
		this.level_text = level_text;
	}

	public String getTop_percent() {
		return top_percent;
	}

	public void setTop_percent(String top_percent) {
		this.top_percent = top_percent;
	}

}
