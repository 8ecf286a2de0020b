/*
 * Integer result codes for server calls: zero for success, one for failure, and negative values
 * for distinct error cases.
 */
package com.renrirex.safetyseat2.utils;

public class ServerStateResult {
	public static final int  SUCCESS = 0;
	public static final int  FAILED = 1;
	public static final int  NETWORK_ERROR = -99;
	public static final int  INVALID = -100;
	public static final int  INVALID_USER = -1;
	public static final int  UNAUTHENTIFICATION = -2;
	public static final int  TIMEOUT = -3;
	public static final int  CANCELLED = -4;
	public static final int  INVALID_PASSWORD = -5;
}
