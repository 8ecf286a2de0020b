/*
 * Request object for the query-help-content call: getJson sends only the help_id the caller set,
 * and help_content is marked as the returned column to be filled from the reply.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.interfaces.returnColumn;

/**
 * @ClassName: QueryHelpContent
 * @Description: 帮助内容
 */
public class QueryHelpContent extends DBEntity{

	public static final String fcode = "query-help-content";
	
	public static final String HELPID = "help_id";
	
	@Override
	public String getFcode() {
		return fcode;
	}

	@Override
	public String getJson() {
		// Keys are unquoted and the value is wrapped in single quotes as is, so set help_id first;
		// string concatenation writes an unset id as null.
		StringBuffer sb = new StringBuffer();
		sb.append("{");
		sb.append("help_id:'" + help_id + "'");
		sb.append("}");
		return sb.toString();
	}
	
	//帮助项ID
	private String help_id;
	
	//帮助内容
	@returnColumn
	private String help_content;

	public String getHelp_id() {
		return help_id;
	}

	public void setHelp_id(String help_id) {
		this.help_id = help_id;
	}

	public String getHelp_content() {
		return help_content;
	}

	public void setHelp_content(String help_content) {
		this.help_content = help_content;
	} 

}
