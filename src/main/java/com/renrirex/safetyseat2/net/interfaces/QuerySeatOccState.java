/*
 * Request for the seat occupation state: getJson sends seat id, user id and check code from
 * DBUtils.personalinfo, and seat_occupied is the returned column.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @Description: 座椅占用状态
 */
public class QuerySeatOccState extends DBEntity{
	
	public static final String fcode = "query-seat-occupation-state";
	
	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		// Profile values are read when the body is built, so a change to personalinfo shows up in
		// the next request.
		PersonalInformation pi = DBUtils.personalinfo;
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("seat_id:'" + pi.getSeat_id() + "',");
		sb.append("user_id:'" + pi.getUser_id() + "',");
		sb.append("check_code:'" + pi.getCheck_code() + "'");
		sb.append("}");
		return sb.toString();
	}

	//占用状态
	@returnColumn
	private String seat_occupied;

	public String getSeat_occupied() {
		return seat_occupied;
	}

	public void setSeat_occupied(String seat_occupied) {
		this.seat_occupied = seat_occupied;
	}

}
