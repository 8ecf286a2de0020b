/*
 * Request object for the query-help-list call; it sends no parameters and marks help_id as the
 * returned column.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QueryHelpList
 * @Description: 帮助列表
 */
public class QueryHelpList extends DBEntity{
	
	public static final String fcode = "query-help-list";
	
	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		// An empty body is sent for this call: no user, seat or check code fields are added.
		return "";
	}

	//帮助项ID
	@returnColumn
	private String help_id;
	
	public String getHelp_id() {
		return help_id;
	}

	public void setHelp_id(String help_id) {
		this.help_id = help_id;
	}

}
