/*
 * Result holder for query-driving-mode, with three string fields marked @returnColumn: the current
 * user mode, the driving user id and the current user name. Each has a plain getter and setter,
 * and the class declares no table and no getJson of its own.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.interfaces.returnColumn;

public class QueryDrivingMode extends DBEntity {
	@Override
	public String getFcode() {
		return fcode;
	}

	public String getCurrent_user_mode() {
		return current_user_mode;
	}

	public void setCurrent_user_mode(String current_user_mode) {
		this.current_user_mode = current_user_mode;
	}
	public String getDriving_user_id() {
		return driving_user_id;
	}

	public void setDriving_user_id(String driving_user_id) {
		this.driving_user_id = driving_user_id;
	}


	public static final String fcode = "query-driving-mode";
	@returnColumn
	private String current_user_mode;
	@returnColumn
	private String driving_user_id;
	@returnColumn
	private String current_user_name;
	public String getCurrent_user_name() {
		return current_user_name;
	}

	public void setCurrent_user_name(String current_user_name) {
		this.current_user_name = current_user_name;
	}
}
