/*
 * Clips the ImageView's drawing to its bounds with the left two corners rounded at a 6dp radius
 * and the right corners left square. init fills the corner radii once, and onDraw rebuilds the
 * path at the view's current size on every draw.
 */
package com.evtenia.yy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** ImageView with only its top-left and bottom-left corners rounded (6dp). */
public class RoundCornersImageViewHalf extends ImageView {

	private final Path path = new Path();
	private final RectF rect = new RectF();
	private final float[] radii = new float[8];

	public RoundCornersImageViewHalf(Context context) {
		super(context);
		init();
	}

	public RoundCornersImageViewHalf(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// 6dp converted to pixels, for example 9 px at density 1.5.
		float r = 6 * getResources().getDisplayMetrics().density;
		// order: top-left, top-right, bottom-right, bottom-left (x, y each)
		radii[0] = r;
		radii[1] = r;
		// Entries 2 to 5 stay 0, which leaves the top-right and bottom-right corners square.
		radii[6] = r;
		radii[7] = r;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilt on every draw so the rounded shape follows the view's current size.
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		path.addRoundRect(rect, radii, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
