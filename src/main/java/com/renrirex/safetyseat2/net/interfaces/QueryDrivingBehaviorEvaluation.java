/*
 * Describes the driving behavior evaluation query: the request parameters sent with
 * query-driving-behavior-evaluation, and the score, level, suggestion, level text and top percent
 * that come back, all held as strings. The same fields map to the DRIVING_BEHAVIOR_EVALUATION
 * table, whose CREATE statement in TB_SQL is built from column-name constants equal to the field
 * names. getJson builds the request body from the stored personal information and an optional
 * begin/end window.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;
import com.renrirex.safetyseat2.interfaces.returnColumn;

public class QueryDrivingBehaviorEvaluation extends DBEntity {
	@TableName
	public static final String TB_NAME = "DRIVING_BEHAVIOR_EVALUATION";
	public static final String ID = "_id";
	public static final String SCORE = "score";
	public static final String LEVEL = "level";
	public static final String SUGGEST = "suggest";
	public static final String LEVELTEXT = "level_text";
	public static final String TOPPERCENT = "top_percent";
	
	
	/**
	 * begin and end are sent only when both are non-zero; if either is left at 0, the time window
	 * is omitted.
	 */
	@SuppressWarnings("unused")
	private long begin;
	@SuppressWarnings("unused")
	private long end;
	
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
	// 创建表的sql语句
	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TB_NAME + "(" + ID + " integer primary key," + SCORE + " varchar,"
			+ LEVEL + " varchar," + SUGGEST + " varchar,"+LEVELTEXT+ " varchar,"+TOPPERCENT+ " varchar)";
	
	public static final String fcode = "query-driving-behavior-evaluation";
	

	@Override
	public String getFcode() {
		return fcode;
	}
	@_ID
	private Integer _id;
	@returnColumn
	@TableColumn
	private String score;
	@returnColumn
	@TableColumn
	private String level;
	@returnColumn
	@TableColumn
	private String suggest;
	@returnColumn
	@TableColumn
	private String level_text;
	@returnColumn
	@TableColumn
	private String top_percent;
	
	/**
	 * Produces an object literal with unquoted keys and single-quoted values, not strict JSON.
	 * DBUtils.personalinfo is dereferenced without a check, so it must be set before this call.
	 * For example, begin 1000 with end 2000 appends ",begin:1000,end:2000" after check_code, while
	 * begin 1000 with end 0 appends nothing.
	 */
	@Override
	public String getJson() {
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("seat_id:'"+pi.getSeat_id()+"',");
		sb.append("user_id:'"+pi.getUser_id()+"',");
		sb.append("seat_sn:'"+pi.getSeat_sn()+"',");
		sb.append("mobile_sn:'"+pi.getMobile_sn()+"',");
		sb.append("check_code:'"+pi.getCheck_code()+"'");
		if(begin!=0&&end!=0){
			sb.append(",begin:"+begin);
			sb.append(",end:"+end);
		}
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
