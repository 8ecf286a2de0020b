/*
 * Request and result holder for query-driving-distance-today. The distance is kept as a string and
 * maps to the DISTANCE_TODAY table created by TB_SQL.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;
import com.renrirex.safetyseat2.interfaces.returnColumn;

public class QueryDrivingDistanceToday extends DBEntity {
	@TableName
	public static final String TB_NAME = "DISTANCE_TODAY";
	public static final String ID = "_id";
	public static final String DRIVINGDISTANCE = "driving_distance";

	// 创建表的sql语句
	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TB_NAME + "(" + ID + " integer primary key," + DRIVINGDISTANCE
			+ " varchar)";

	public static final String fcode = "query-driving-distance-today";

	@Override
	public String getFcode() {
		return fcode;
	}

	@_ID
	private Integer _id;
	@TableColumn
	@returnColumn
	private String driving_distance;

	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}
	
	public String getDriving_distance() {
		return driving_distance;
	}

	public void setDriving_distance(String driving_distance) {
		this.driving_distance = driving_distance;
	}

	/**
	 * Sends only user_id and check_code taken from DBUtils.personalinfo, which must be non-null.
	 * There is no time window, so the body is always of the form {user_id:'5',check_code:'…'},
	 * with unquoted keys and single-quoted values.
	 */
	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}
	

}
