/*
 * Small static helpers for toasts, click wiring, dp-to-pixel conversion, screen width and
 * formatting the server's distances; none of them keeps state.
 */
package com.evtenia.yy.tools;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class MyUtils {
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void setViewsOnClick(View.OnClickListener listener, View... views) {
		for (View view : views) {
			view.setOnClickListener(listener);
		}
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5
		// gives 5.0, so 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** A distance in km as the server sends it: under 1 km in whole metres, else in km. */
	public static String km2m(String km) {
		double value;
		try {
			value = Double.parseDouble(km);
		} catch (NumberFormatException | NullPointerException e) {
			// Text that does not parse, and null, comes back unchanged.
			return km;
		}
		if (value < 1) {
			// For example, "0.75" gives "750m" and "3.14" gives "3.1km"; Locale.US keeps the
			// decimal point a dot.
			return Math.round(value * 1000) + "m";
		}
		return String.format(java.util.Locale.US, "%.1fkm", value);
	}
}
