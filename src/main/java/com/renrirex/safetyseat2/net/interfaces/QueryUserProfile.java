/*
 * Profile query that sends user, seat and check code from DBUtils.personalinfo and receives name,
 * icon, gender and three mobile numbers. The setters for name, icon, gender and main mobile also
 * copy each value into the matching shared DBUtils object, so one reply refreshes those cached
 * objects; the two backup numbers are stored only here.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QueryUserProfile
 * @Description: 获取用户资料接口return
 */
public class QueryUserProfile extends DBEntity{
	
	public static final String fcode = "query-user-profile";
	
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

	//姓名
	@returnColumn
	private String user_name;
	
	//头像
	@returnColumn
	private String user_icon;
	
	//性别
	@returnColumn
	private String user_gender;
	
	//主要联系方式
	@returnColumn
	private String main_mobile;
	
	//备用方式一
	@returnColumn
	private String sub_mobile1;
	
	//备用方式二
	@returnColumn
	private String sub_mobile2;

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
		DBUtils.queryusername.setUser_name(user_name);
	}

	public String getUser_icon() {
		return user_icon;
	}

	public void setUser_icon(String user_icon) {
		this.user_icon = user_icon;
		DBUtils.queryusericon.setUser_icon(user_icon);
	}

	public String getUser_gender() {
		return user_gender;
	}

	public void setUser_gender(String user_gender) {
		this.user_gender = user_gender;
		DBUtils.queryusergender.setUser_gender(user_gender);
	}

	public String getMain_mobile() {
		// Returns the number held in personalinfo, not the main_mobile field; setMain_mobile
		// writes both, so they match unless personalinfo is changed elsewhere.
		return DBUtils.personalinfo.getMobile_no();
	}

	public void setMain_mobile(String main_mobile) {
		this.main_mobile = main_mobile;
		// Updates both the cached main-mobile query and the shared profile, so both DBUtils
		// objects must exist before a reply is applied.
		DBUtils.querymainmobile.setMobilenum(main_mobile);
		DBUtils.personalinfo.setMobile_no(main_mobile);
	}

	public String getSub_mobile1() {
		return sub_mobile1;
	}

	public void setSub_mobile1(String sub_mobile1) {
		this.sub_mobile1 = sub_mobile1;
	}

	public String getSub_mobile2() {
		return sub_mobile2;
	}

	public void setSub_mobile2(String sub_mobile2) {
		this.sub_mobile2 = sub_mobile2;
	} 

}
