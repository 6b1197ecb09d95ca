/*
 * A vertical layout holding an inner container with a grey, centred, padded message. setMessage
 * changes the text, and setVisible shows or hides only the inner container, so the outer view can
 * stay in place, for example as a list header.
 */
package com.evtenia.yy.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** "No data" view; when hidden it collapses to zero height (usable as a list header). */
public class YYNotdataView extends LinearLayout {

	private LinearLayout container;
	private TextView messageView;

	public YYNotdataView(Context context) {
		super(context);
		init(context);
	}

	public YYNotdataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		container = new LinearLayout(context);
		container.setOrientation(VERTICAL);
		container.setGravity(Gravity.CENTER);
		messageView = new TextView(context);
		messageView.setTextColor(Color.GRAY);
		messageView.setGravity(Gravity.CENTER);
		// 20dp of padding on every side, for example 30 px at density 1.5.
		int pad = (int) (20 * getResources().getDisplayMetrics().density);
		messageView.setPadding(pad, pad, pad, pad);
		container.addView(messageView);
		// The outer view wraps its content, so when the container is GONE the whole view measures
		// zero height and leaves no gap in a list.
		addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMessage(String message) {
		messageView.setText(message);
	}

	public void setVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the space is given up and not just left blank.
		container.setVisibility(visible ? VISIBLE : GONE);
	}
}
