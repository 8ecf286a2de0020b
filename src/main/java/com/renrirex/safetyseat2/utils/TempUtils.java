/*
 * Static store for shared readings, which start at -100, and alert flags; changeToUrgent posts
 * imageTOUrgent so ModeUtil flips to the alert image.
 */
package com.renrirex.safetyseat2.utils;

import com.renrirex.safetyseat2.adapters.ConstantVal;

public class TempUtils {
	public static float coval = -100, tempval = -100, humival = -100,
			pm25val = -100;
	public static boolean urgent = false;
	public static boolean childlose = false;
	public static boolean batterwarn = false;
	public static boolean dataChanged = false;
	public static void changeToUrgent(){
		ModeUtil.usericonhandler.sendEmptyMessage(ConstantVal.imageTOUrgent);
	}
}
