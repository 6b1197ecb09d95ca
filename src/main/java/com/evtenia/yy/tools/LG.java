/*
 * Writes error messages to the Android log under the tag "YY".
 */
package com.evtenia.yy.tools;

import android.util.Log;

public class LG {
	public static void e(String msg) {
		Log.e("YY", msg);
	}
}
