/*
 * Builds a registration request whose body is read entirely from the shared DBUtils.personalinfo
 * record, not from this object's fields. Those values must be filled in before getJson runs, or
 * 'null' is sent. The same class describes a local table, EM_TABLE, through its annotations, with
 * an integer key plus user_id and the easemob id and password columns.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.TableColumn;
import com.renrirex.safetyseat2.interfaces.TableName;
import com.renrirex.safetyseat2.interfaces._ID;

import org.json.JSONObject;

/**
 * @类名: UserRegister
 * @描述:注册
 */
public class UserRegister extends DBEntity{

	public static final String ID = "_id";
	public static final String USERID = "user_id";
	public static final String EASEMOBID = "easemob_id";
	public static final String EASEMOBPWD = "easemob_pwd";
	public static final String fcode="user-register";

	@TableName
	public static final String TB_NAME = "EM_TABLE";
	/**
	 * The column names are the constant strings, which match the annotated field names spelled the
	 * same way.
	 */
	public static final String TB_SQL = "CREATE TABLE IF NOT EXISTS "+TB_NAME+"("
								+ID+" integer primary key,"
								+USERID+" varchar,"
								+EASEMOBID+" varchar,"
								+EASEMOBPWD+" varchar)";
	/**
	 * Maps to the integer primary key column of EM_TABLE.
	 */
	@_ID
	private Integer _id;
	@TableColumn
	private String user_id;
	@TableColumn
	private String easemob_id;
	@TableColumn
	private String easemob_pwd;
	
	@Override
	public String getFcode(){
		return fcode;
	}

	@Override
	public String getJson() {
	//根据接口改json格式		
		PersonalInformation pi =DBUtils.personalinfo;			
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		
		// Reads mobile_sn, mobile_no and seat_sn from the shared record and inserts them raw
		// between single quotes.
		sb.append("mobile_sn:'"+pi.getMobile_sn()+"',");
		sb.append("mobile_no:'"+pi.getMobile_no()+"',");
		sb.append("seat_sn:'"+pi.getSeat_sn()+"',");
		// Only the password is escaped and double-quoted, through JSONObject.quote.
		sb.append("user_pwd:"+JSONObject.quote(pi.getUser_pwd()));
		
		sb.append("}");
		return sb.toString();
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEasemob_id() {
		return easemob_id;
	}

	public void setEasemob_id(String easemob_id) {
		this.easemob_id = easemob_id;
	}

	public String getEasemob_pwd() {
		return easemob_pwd;
	}

	public void setEasemob_pwd(String easemob_pwd) {
		this.easemob_pwd = easemob_pwd;
	}


	
	
	
	
}
