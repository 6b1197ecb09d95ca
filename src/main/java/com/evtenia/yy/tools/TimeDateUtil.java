package com.evtenia.yy.tools;

public class TimeDateUtil {
	/** Order time as the server counts it (minutes), in hours. */
	public static double HTransform(int minutes) {
		return minutes / 60.0;
	}
}
