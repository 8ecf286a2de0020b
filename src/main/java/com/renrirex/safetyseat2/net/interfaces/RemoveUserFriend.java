/*
 * Request to remove a friend: getJson sends user id, seat id and check code from
 * DBUtils.personalinfo with the user_friends_id the caller set; no field is marked as a returned
 * column.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;

/**
 * @ClassName: RemoveUserFriend
 * @Description: 删除好友
 */
public class RemoveUserFriend extends DBEntity{
	
	public static final String fcode = "remove-user-friends";
	
	public static final String FRIENDID = "user_friends_id";
	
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
		// Set the friend id before building the body, since string concatenation writes an unset
		// field as the text null.
		sb.append("user_friends_id:'" + user_friends_id + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	//好友ID
	private String user_friends_id;

	public String getUser_friends_id() {
		return user_friends_id;
	}

	public void setUser_friends_id(String user_friends_id) {
		this.user_friends_id = user_friends_id;
	} 

}
