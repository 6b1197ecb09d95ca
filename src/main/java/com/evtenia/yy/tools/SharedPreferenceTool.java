/*
 * Reads and writes strings in one private preferences file that every caller shares; the KEY_
 * constants name its entries.
 */
package com.evtenia.yy.tools;

import android.content.Context;

/** The app's stored strings. */
public class SharedPreferenceTool {
	public static final String KEY_ADS = "ads";
	public static final String KEY_XGTOKEN = "xgtoken";
	public static final String KEY_USERINFO = "userinfo";
	private static final String PREFS = "yy";

	public static String getPrefString(Context context, String key, String defValue) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
	}

	public static void setPrefString(Context context, String key, String value) {
		// apply() updates the in-memory copy at once and writes to disk in the background, so a
		// read straight after already sees the value.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).apply();
	}
}
