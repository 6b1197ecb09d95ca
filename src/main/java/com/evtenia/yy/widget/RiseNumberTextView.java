/*
 * Animates the text from 0 up to a target number. withNumber sets the target and whether it is
 * shown as a whole number or with one decimal, setDuration sets the length, and start builds a
 * ValueAnimator whose updates write the text. The chained setters must be called before start,
 * because start reads the target when it builds the animator.
 */
package com.evtenia.yy.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/** TextView that counts up from 0 to a number with an animation. */
public class RiseNumberTextView extends TextView {

	private float number;
	private int intNumber;
	private boolean isInt = true;
	private long duration = 1000;
	private ValueAnimator animator;
	/**
	 * Always one decimal with a dot, whatever the device locale, so 12.34 shows as "12.3".
	 */
	private final DecimalFormat format = new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US));

	public RiseNumberTextView(Context context) {
		super(context);
	}

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RiseNumberTextView withNumber(int n) {
		intNumber = n;
		number = n;
		isInt = true;
		return this;
	}

	public RiseNumberTextView withNumber(float n) {
		number = n;
		isInt = false;
		return this;
	}

	public RiseNumberTextView setDuration(long d) {
		duration = d;
		return this;
	}

	public void start() {
		// Cancelling the previous run stops its updates, so two animations never write the text at
		// the same time.
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(0f, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator a) {
				// On the last frame the text is the target itself. Mid-way values for an int
				// target are truncated (37.8 shows as 37), and intNumber keeps the final text
				// exact.
				boolean end = a.getAnimatedFraction() >= 1f;
				float v = end ? number : (Float) a.getAnimatedValue();
				if (isInt) {
					setText(String.valueOf(end ? intNumber : (int) v));
				} else {
					setText(format.format(v));
				}
			}
		});
		animator.start();
	}
}
