/*
 * Holds the user's profile and its table. TB_SQL creates PERSONAL_INFORMATION with _id as an
 * integer primary key plus ten varchar columns, and the @TableColumn fields match those columns.
 * Every setter saves DBUtils.personalinfo, not this. Calling a setter on any other instance
 * changes that instance's field but writes the shared record. The request entities read their
 * identifiers from that shared instance.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;

public class PersonalInformation {
	@TableName
	public static final String TB_NAME = "PERSONAL_INFORMATION";
	/**
	 * IF NOT EXISTS lets this run on every start without error. A column added here later does not
	 * reach a table that already exists.
	 */
	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS "
			+ PersonalInformation.TB_NAME + "(" + PersonalInformation.ID
			+ " integer primary key," + PersonalInformation.USERID
			+ " varchar," + PersonalInformation.USERNAME + " varchar,"
			+ PersonalInformation.ACCOUNTID + " varchar,"
			+ PersonalInformation.ACCOUNTTYPE + " varchar,"
			+ PersonalInformation.SEATID + " varchar,"
			+ PersonalInformation.SEATSN + " varchar,"
			+ PersonalInformation.MOBILENO + " varchar,"
			+ PersonalInformation.MOBILESN + " varchar,"
			+ PersonalInformation.CHECKCODE + " varchar,"
			+ PersonalInformation.USERICON + " varchar" + ")";
	public static final String ID = "_id";
	public static final String USERID = "user_id";
	public static final String USERNAME = "user_name";
	public static final String ACCOUNTID = "account_id";
	public static final String ACCOUNTTYPE = "account_type";
	public static final String SEATID = "seat_id";
	public static final String SEATSN = "seat_sn";
	public static final String MOBILENO = "mobile_no";
	public static final String MOBILESN = "mobile_sn";
	public static final String CHECKCODE = "check_code";
	public static final String USERICON = "user_icon";
	/**
	 * There is no matching column in TB_SQL.
	 */
	public static final String USERPWD = "user_pwd";

	/**
	 * Starts at 0 rather than null.
	 */
	@_ID
	private Integer _id = 0;
	@TableColumn
	private String user_id;
	@TableColumn
	private String user_name;
	@TableColumn
	private String account_id;
	@TableColumn
	private String account_type;
	@TableColumn
	private String seat_id;
	@TableColumn
	private String seat_sn;
	@TableColumn
	private String mobile_no;
	@TableColumn
	private String mobile_sn;
	@TableColumn
	private String check_code;
	@TableColumn
	private String user_icon;
	/**
	 * Not annotated and has no column, yet setUser_pwd still calls updateOrInsert.
	 */
	private String user_pwd;

	public PersonalInformation() {
	}

	/**
	 * Sets four fields without any database write, unlike the setters.
	 */
	public PersonalInformation(String mobile_no, String mobile_sn,
			String user_id, String seat_id) {
		this.mobile_no = mobile_no;
		this.mobile_sn = mobile_sn;
		this.user_id = user_id;
		this.seat_id = seat_id;
	}

	public Integer get_id() {
		return _id;
	}

	/**
	 * Every setter writes the whole shared record right away, so updating three fields in a row
	 * means three writes.
	 */
	public void set_id(Integer _id) {
		this._id = _id;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getAccount_id() {
		return account_id;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getSeat_id() {
		return seat_id;
	}

	public void setSeat_id(String seat_id) {
		this.seat_id = seat_id;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getSeat_sn() {
		return seat_sn;
	}

	public void setSeat_sn(String seat_sn) {
		this.seat_sn = seat_sn;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getMobile_no() {
		return mobile_no;
	}

	public void setMobile_no(String mobile_no) {
		this.mobile_no = mobile_no;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getMobile_sn() {
		return mobile_sn;
	}

	public void setMobile_sn(String mobile_sn) {
		this.mobile_sn = mobile_sn;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getCheck_code() {
		return check_code;
	}

	public void setCheck_code(String check_code) {
		this.check_code = check_code;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getUser_pwd() {
		return user_pwd;
	}

	public void setUser_pwd(String user_pwd) {
		this.user_pwd = user_pwd;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
		DBUtils.db.updateOrInsert(DBUtils.personalinfo);
	}
}
