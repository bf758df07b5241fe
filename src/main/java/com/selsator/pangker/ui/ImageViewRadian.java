/*
 * Clips the image drawing of an ImageView to a shape rebuilt on every draw from the current size:
 * a circle centred in the view whose diameter is the shorter side, or the full bounds with rounded
 * corners.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to a circle or to a rectangle with rounded corners
 * (avatars, group icons).
 */
public class ImageViewRadian extends ImageView {

	public enum RadianType {
		circle, roundedcorner
	}

	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private float cornerRadius;
	private RadianType radianType = RadianType.roundedcorner;

	public ImageViewRadian(Context context) {
		this(context, null);
	}

	public ImageViewRadian(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default radius is 6 density-independent pixels, e.g. 12 pixels at density 2.
		cornerRadius = 6 * context.getResources().getDisplayMetrics().density;
	}

	public void setRadianType(RadianType type) {
		this.radianType = type;
		invalidate();
	}

	public void setCornerRadius(float radius) {
		this.cornerRadius = radius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		if (radianType == RadianType.circle) {
			// A 200 by 120 view gets a circle of radius 60 centred at (100, 60).
			clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
					Path.Direction.CW);
		} else {
			clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
		}
		// Save and restore keep the clip to this view's own drawing; the image is drawn inside it
		// by the superclass.
		int saved = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}
