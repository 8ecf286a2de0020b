/*
 * Holds the nineteen string values of the query-alarm-state reply and maps them onto the
 * ALERT_STATE table. Each column-name constant is spelled exactly like one field, and TB_SQL joins
 * those constants into the CREATE TABLE statement. Adding a column therefore takes three matching
 * edits: a constant, a field carrying both annotations, and a term in TB_SQL. getJson is not
 * overridden here, so the inherited DBEntity version applies. Every value, flags included, is kept
 * as a String.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * 查询报警状态
 */
public class QueryAlertState extends DBEntity {
	/**
	 * Returned unchanged by getFcode for every instance; its text says alarm while the class name
	 * says alert, so search by this value rather than by the class name.
	 */
	public static final String fcode = "query-alarm-state";

	@TableName
	public static final String TB_NAME = "ALERT_STATE";
	/**
	 * Each constant here equals the name of the field it pairs with; for example, TEMPTOOHIGH is
	 * "temperature_too_high", matching the field temperature_too_high.
	 */
	public static final String ID = "_id";
	public static final String TEMPTOOHIGH = "temperature_too_high";
	public static final String TEMPTOOLOW = "temperature_too_low";
	public static final String HUMITOOHIGH = "humidity_too_high";
	public static final String HUMITOOLOW = "humidity_too_low";
	public static final String PM25TOOHIGH = "pm25_too_high";
	public static final String PM25TOOLOW = "pm25_too_low";
	public static final String COTOOHIGH = "co_too_high";
	public static final String COTOOLOW = "co_too_low";
	public static final String BATTERYWARN = "battery_warn";
	public static final String BATTERYVAL = "battery_value";
	public static final String BATTERYPER = "battery_per";
	public static final String URGENTBTN = "urgent_button";
	public static final String CHILDRENFORGOTTEN = "child_forgotten";
	public static final String TOOLONG = "too_long";
	public static final String SEATOFFLINE = "seat_offline";

	/**
	 * Four level columns, declared varchar like the flag columns and placed last in TB_SQL.
	 */
	public static final String TEMPWARNLEVEL = "temperature_warn_level";
	public static final String HUMIWARNLEVEL = "humidity_warn_level";
	public static final String PM25WARNLEVEL = "pm25_warn_level";
	public static final String COWARNLEVEL = "co_warn_level";

	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS " + TB_NAME
			+ "(" + ID + " integer primary key," + TEMPTOOHIGH + " varchar,"
			+ TEMPTOOLOW + " varchar," + HUMITOOHIGH + " varchar,"
			+ HUMITOOLOW + " varchar," + PM25TOOHIGH + " varchar,"
			+ PM25TOOLOW + " varchar," + COTOOHIGH + " varchar," + COTOOLOW
			+ " varchar," + BATTERYWARN + " varchar," + BATTERYVAL
			+ " varchar," + URGENTBTN + " varchar," + CHILDRENFORGOTTEN
			+ " varchar," + BATTERYPER + " varchar," + TOOLONG + " varchar"
			+ "," + SEATOFFLINE + " varchar," + TEMPWARNLEVEL + " varchar,"
			+ HUMIWARNLEVEL + " varchar,"
			+ PM25WARNLEVEL
		+ " varchar," + COWARNLEVEL + " varchar)";
	@_ID
	private Integer _id;
	
	/**
	 * Values stay as the text received, so callers compare or parse them themselves; nothing in
	 * this class converts them.
	 */
	@TableColumn
	@returnColumn
	private String temperature_too_high;// 温度是否过高
	@TableColumn
	@returnColumn
	private String temperature_too_low;// 温度是否过低
	@TableColumn
	@returnColumn
	private String humidity_too_high;// 湿度是否过高
	@TableColumn
	@returnColumn
	private String humidity_too_low;// 湿度是否过低
	@TableColumn
	@returnColumn
	private String pm25_too_high;// PM是否过高
	@TableColumn
	@returnColumn
	private String pm25_too_low;// PM是否过低
	@TableColumn
	@returnColumn
	private String co_too_high;// CO是否过高
	@TableColumn
	@returnColumn
	private String co_too_low;// CO是否过低
	/**
	 * battery_warn, battery_value and battery_per are three separate columns, and the two value
	 * fields are text as well.
	 */
	@TableColumn
	@returnColumn
	private String battery_warn;// 电池是否过低
	@TableColumn
	@returnColumn
	private String battery_value;// 电池电量
	@TableColumn
	@returnColumn
	private String urgent_button;// 是否触发报警按钮
	@TableColumn
	@returnColumn
	private String child_forgotten;// 是否触发遗忘小孩
	/**
	 * Column battery_per, listed in TB_SQL after child_forgotten.
	 */
	@TableColumn
	@returnColumn
	private String battery_per;// 电池电量百分比

	/**
	 * too_long is declared after battery_per, matching its place in TB_SQL.
	 */
	@TableColumn
	@returnColumn
	private String too_long; // 乘坐过久

	@TableColumn
	@returnColumn
	private String seat_offline;
	// 报警等级
	@TableColumn
	@returnColumn
	private String temperature_warn_level;
	@TableColumn
	@returnColumn
	private String humidity_warn_level;
	@TableColumn
	@returnColumn
	private String pm25_warn_level;
	@TableColumn
	@returnColumn
	private String co_warn_level;

	/**
	 * Returns the class constant, so every instance reports the same code whatever its field
	 * values.
	 */
	@Override
	public String getFcode() {
		return fcode;
	}

	/**
	 * Every accessor pair below stores or returns its field unchanged; no setter validates, trims
	 * or converts its argument.
	 */
	public Integer get_id() {
		return _id;
	}

	public void set_id(Integer _id) {
		this._id = _id;
	}

	public String getTemperature_too_high() {
		return temperature_too_high;
	}

	public void setTemperature_too_high(String temperature_too_high) {
		this.temperature_too_high = temperature_too_high;
	}

	public String getTemperature_too_low() {
		return temperature_too_low;
	}

	public void setTemperature_too_low(String temperature_too_low) {
		this.temperature_too_low = temperature_too_low;
	}

	public String getHumidity_too_high() {
		return humidity_too_high;
	}

	public void setHumidity_too_high(String humidity_too_high) {
		this.humidity_too_high = humidity_too_high;
	}

	public String getHumidity_too_low() {
		return humidity_too_low;
	}

	public void setHumidity_too_low(String humidity_too_low) {
		this.humidity_too_low = humidity_too_low;
	}

	public String getPm25_too_high() {
		return pm25_too_high;
	}

	public void setPm25_too_high(String pm25_too_high) {
		this.pm25_too_high = pm25_too_high;
	}

	public String getPm25_too_low() {
		return pm25_too_low;
	}

	public void setPm25_too_low(String pm25_too_low) {
		this.pm25_too_low = pm25_too_low;
	}

	public String getCo_too_high() {
		return co_too_high;
	}

	public void setCo_too_high(String co_too_high) {
		this.co_too_high = co_too_high;
	}

	public String getCo_too_low() {
		return co_too_low;
	}

	public void setCo_too_low(String co_too_low) {
		this.co_too_low = co_too_low;
	}

	public String getBattery_warn() {
		return battery_warn;
	}

	public void setBattery_warn(String battery_warn) {
		this.battery_warn = battery_warn;
	}

	public String getBattery_value() {
		return battery_value;
	}

	public void setBattery_value(String battery_value) {
		this.battery_value = battery_value;
	}

	public String getUrgent_button() {
		return urgent_button;
	}

	public void setUrgent_button(String urgent_button) {
		this.urgent_button = urgent_button;
	}

	/**
	 * The seat_offline and warn-level accessors come before child_forgotten, battery_per and
	 * too_long, which differs from field order. All nineteen columns still have a getter and a
	 * setter.
	 */
	public String getSeat_offline() {
		return seat_offline;
	}

	public void setSeat_offline(String seat_offline) {
		this.seat_offline = seat_offline;
	}

	public String getTemperature_warn_level() {
		return temperature_warn_level;
	}

	public void setTemperature_warn_level(String temperature_warn_level) {
		this.temperature_warn_level = temperature_warn_level;
	}

	public String getHumidity_warn_level() {
		return humidity_warn_level;
	}

	public void setHumidity_warn_level(String humidity_warn_level) {
		this.humidity_warn_level = humidity_warn_level;
	}

	public String getPm25_warn_level() {
		return pm25_warn_level;
	}

	public void setPm25_warn_level(String pm25_warn_level) {
		this.pm25_warn_level = pm25_warn_level;
	}

	public String getCo_warn_level() {
		return co_warn_level;
	}

	public void setCo_warn_level(String co_warn_level) {
		this.co_warn_level = co_warn_level;
	}

	public String getChild_forgotten() {
		return child_forgotten;
	}

	public void setChild_forgotten(String child_forgotten) {
		this.child_forgotten = child_forgotten;
	}

	public String getBattery_per() {
		return battery_per;
	}

	public void setBattery_per(String battery_per) {
		this.battery_per = battery_per;
	}

	/**
	 * Last accessor pair; a newly added column needs its own pair as well as its field and its
	 * TB_SQL term.
	 */
	public String getToo_long() {
		return too_long;
	}

	public void setToo_long(String too_long) {
		this.too_long = too_long;
	}

}
