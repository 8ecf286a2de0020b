/*
 * Constant names for alarm kinds: car speed, baby left in the car too long, emergency, carbon
 * monoxide and temperature, plus one that means clearing all alarms. Every name begins with
 * com.renrirex.safetyseat2.alarm, so each one is distinct.
 */
package com.renrirex.safetyseat2.utils;

public class AlarmUtils {

	// car speed alarms ===============================================
	public static final String ALARM_SPEEDTOOHIGH = "com.renrirex.safetyseat2.alarm.car.speedtoohigh";
	
	// baby in car alarms ===============================================
	public static final String ALARM_BABYINCARTOOLONG = "com.renrirex.safetyseat2.alarm.baby.toolong";
	public static final String ALARM_EMERGENCY = "com.renrirex.safetyseat2.alarm.emergency";
	//environment alarms ===============================================
	public static final String ALARM_COTOOHIGH = "com.renrirex.safetyseat2.alarm.enviralarm.cotoohigh";
	public static final String ALARM_TEMPTOOHIGH = "com.renrirex.safetyseat2.alarm.enviralarm.temptoohigh";
	/**
	 * This is not an alarm kind; it names the action of clearing every alarm at once.
	 */
	public static final String CLEAR_ALL = "com.renrirex.safetyseat2.alarm.clear_all_alarms";
}
