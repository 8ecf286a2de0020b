/*
 * Names the unbind-safety-seat request; only getFcode is overridden, so DBEntity supplies the
 * body.
 */
package com.renrirex.safetyseat2.net.interfaces;

public class UNBindSafetySeat extends DBEntity
{
	public static final String fcode = "unbind-safety-seat";

	@Override
	public String getFcode()
	{
		return fcode;
	}

}
