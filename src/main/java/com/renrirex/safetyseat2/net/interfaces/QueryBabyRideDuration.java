/*
 * Describes the query-bady-ride-duration request, whose single result, duration, is kept as a
 * String and read back through its accessor pair.
 */
package com.renrirex.safetyseat2.net.interfaces;

import com.renrirex.safetyseat2.interfaces.returnColumn;

public class QueryBabyRideDuration extends DBEntity {
	public static final String fcode = "query-bady-ride-duration";
	@returnColumn
	private String duration;

	@Override
	public String getFcode() {
		return fcode;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

}
