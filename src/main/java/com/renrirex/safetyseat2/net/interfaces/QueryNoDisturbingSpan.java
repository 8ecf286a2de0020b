/*
 * Request for the query-no-disturbing-span call that also maps onto the local
 * querynodisturbingspan table. getJson sends user id, seat id and check code from
 * DBUtils.personalinfo, and begin and end are both returned columns and table columns.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QueryNoDisturbingSpan
 * @Description: 获取免打扰时段
 */
public class QueryNoDisturbingSpan extends DBEntity{
	
	@TableName
	public static final String TB_NAME = "querynodisturbingspan";
	
	/**
	 * Creates the table with _id as integer primary key plus begin and END varchar columns; the
	 * column constants are compile-time constants, so they are inlined here even though declared
	 * below.
	 */
	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS " + TB_NAME + "("+QueryNoDisturbingSpan._ID+" integer primary key," +
			QueryNoDisturbingSpan.BEGIN + " varchar," +
			QueryNoDisturbingSpan.END + " varchar" +
			")";
	
	private static final String _ID = "_id";
	
    /**
     * Primary key value, 0 for a newly built object.
     */
    @_ID
    private Integer _id = 0;
    
    private static final String BEGIN = "begin";
    
    /**
     * The column name is upper case while the matching field is named end.
     */
    private static final String END = "END";
	
	public final static String fcode = "query-no-disturbing-span";

	@Override
	public String getFcode() {
		return fcode;
	}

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

	//起始时间
	@TableColumn
	@returnColumn
	private String begin;
	
	//截止时间
	@TableColumn
	@returnColumn
	private String end;

	
	public String getBegin() {
		return begin;
	}

	public void setBegin(String begin) {
		this.begin = begin;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

}
