package com.renrirex.safetyseat2.utils;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.widget.EditText;

import com.example.skywingwang.android_driveanalysis_v110.DriveAnalysis;
import com.renrirex.safetyseat2.database.DBUtils;
import com.renrirex.safetyseat2.database.MyDataBase;

/**
 * Shared helpers: broadcast action names, null-safe value parsing, input patterns, and the few
 * objects the screens and services hand to each other.
 */
public class Utils {
	/**
	 * Prefixes of the two action families. A class action and a text action can never be equal,
	 * because they start differently.
	 */
	private static final String CLASS_ACTION_PREFIX = "com.renrirex.safetyseat2.class.";
	private static final String TEXT_ACTION_PREFIX = "com.renrirex.safetyseat2.action.";

	/** 11位手机号 */
	public static final String PATTERN_PHONE = "^1[3-9][0-9]{9}$";
	/** 4位短信验证码 */
	public static final String PATTERN_CHECKCODE = "^[0-9]{4}$";
	/** 座椅sn码：字母和数字，最多20位 */
	public static final String PATTERN_SEATSN = "^[A-Za-z0-9]{1,20}$";
	/**
	 * 昵称：汉字、字母和数字。The length (4 to 10) is checked by the caller's limits. Quotes and
	 * backslashes are left out.
	 */
	public static final String PATTERN_NICKNAME = "^[\u4e00-\u9fa5A-Za-z0-9]+$";

	/**
	 * The same database wrapper as DBUtils.db, so both names reach one SQLite helper.
	 */
	public static MyDataBase db = DBUtils.db;

	/**
	 * The alarm dialog being shown by MainPageActivity, null when none is open.
	 */
	public static AlertDialog.Builder alert;

	/**
	 * Set by AlarmService2 when it creates the analysis, used by ModeUtil to start and stop it.
	 */
	public static DriveAnalysis driveAnalysis;

	/**
	 * The alarm sound pool of AlarmService2.
	 */
	public static SoundPool soundPool;

	/**
	 * Action for the success broadcast of an entity class, e.g.
	 * "com.renrirex.safetyseat2.class.com.renrirex.safetyseat2.net.interfaces.QueryAlertState".
	 */
	public static String createIntentFilterAction(Class<?> cls) {
		return CLASS_ACTION_PREFIX + cls.getName();
	}

	/**
	 * Action for a state code or a named event, e.g. "823" gives
	 * "com.renrirex.safetyseat2.action.823".
	 */
	public static String createIntentFilterAction(String action) {
		return TEXT_ACTION_PREFIX + action;
	}

	/**
	 * False for null or blank text only. The text "null" counts as a value; callers check for it
	 * themselves.
	 */
	public static boolean notNull(String str) {
		return str != null && str.trim().length() > 0;
	}

	/**
	 * True only for "true" in any case, with surrounding blanks ignored. Null is false.
	 */
	public static boolean getBoolean(String str) {
		return str != null && str.trim().equalsIgnoreCase("true");
	}

	/**
	 * Whole number of the text: 0 for null, blank or non-numeric text. A decimal such as "25.0"
	 * gives its whole part, 25.
	 */
	public static int getInt(String str) {
		if (!notNull(str)) {
			return 0;
		}
		String s = str.trim();
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			try {
				return (int) Double.parseDouble(s);
			} catch (NumberFormatException e1) {
				return 0;
			}
		}
	}

	/**
	 * True when the text matches the pattern and is not longer than length.
	 */
	public static boolean checkPattern(EditText edit, String pattern, int length) {
		String text = edit.getText().toString();
		return text.length() <= length && text.matches(pattern);
	}

	/**
	 * True when the text matches the pattern and its length is exactly maxlength (fixedlength) or
	 * lies between minlength and maxlength.
	 */
	public static boolean checkPattern(EditText edit, String pattern, int minlength,
			int maxlength, boolean fixedlength) {
		String text = edit.getText().toString();
		int len = text.length();
		if (fixedlength) {
			if (len != maxlength) {
				return false;
			}
		} else if (len < minlength || len > maxlength) {
			return false;
		}
		return text.matches(pattern);
	}

	/**
	 * Scales the bitmap down, keeping its proportions, so it fits inside maxwidth x maxheight. A
	 * bitmap that already fits is returned as it is.
	 */
	public static Bitmap bitmapFactory(Bitmap bitmap, int maxwidth, int maxheight) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		if (width <= maxwidth && height <= maxheight) {
			return bitmap;
		}
		float scale = Math.min((float) maxwidth / width, (float) maxheight / height);
		int newwidth = Math.max(1, Math.round(width * scale));
		int newheight = Math.max(1, Math.round(height * scale));
		return Bitmap.createScaledBitmap(bitmap, newwidth, newheight, true);
	}
}
