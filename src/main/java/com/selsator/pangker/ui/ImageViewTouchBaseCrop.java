/*
 * Shows a bitmap through three matrices: baseMatrix fits it into the view, userMatrix holds zoom
 * and pan on top, and getImageViewMatrix combines them into displayMatrix, which ImageView uses
 * since the scale type is MATRIX. Zoom and pan methods change only userMatrix and then reapply the
 * combination, and center pulls the picture back inside the view. baseMatrix is rebuilt on each
 * layout because it depends on the view's size.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for the crop screen: shows one bitmap fitted into the view (the base matrix) and lets
 * it be zoomed and moved on top of that (the user matrix); scale 1 is the fitted size.
 */
public class ImageViewTouchBaseCrop extends ImageView {

	private final Matrix baseMatrix = new Matrix();
	private final Matrix userMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Scratch array for reading matrix entries without allocating.
	 */
	private final float[] values = new float[9];
	protected Bitmap bitmapDisplayed;
	private float maxZoom = 1f;

	public ImageViewTouchBaseCrop(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ImageView.ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (bitmapDisplayed != null) {
			// The fit is redone on each layout since the view size may have changed; the user zoom
			// and pan are kept.
			fitBase(bitmapDisplayed);
			setImageMatrix(getImageViewMatrix());
		}
	}

	/** Shows the bitmap; with resetUser the zoom and position go back to the fitted view. */
	public void setBitmap(Bitmap bitmap, boolean resetUser) {
		bitmapDisplayed = bitmap;
		super.setImageBitmap(bitmap);
		if (bitmap != null) {
			fitBase(bitmap);
			// Up to four times the bitmap's size ratio to the view, never below 1: a 2000 wide
			// bitmap in a 500 wide view allows 16; an unmeasured view counts as 1 pixel.
			maxZoom = Math.max(1f, Math.max(bitmap.getWidth() / (float) Math.max(1, getWidth()),
					bitmap.getHeight() / (float) Math.max(1, getHeight())) * 4f);
		} else {
			baseMatrix.reset();
		}
		if (resetUser)
			userMatrix.reset();
		setImageMatrix(getImageViewMatrix());
	}

	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetUser) {
		setBitmap(bitmap, resetUser);
	}

	/** Puts the picture back at the fitted size and centre, optionally centring it afterwards. */
	public void resetPosition(boolean horizontal, boolean vertical) {
		userMatrix.reset();
		setImageMatrix(getImageViewMatrix());
		center(horizontal, vertical);
	}

	/** Drops the picture. */
	public void clear() {
		setBitmap(null, true);
	}

	private void fitBase(Bitmap bitmap) {
		float viewWidth = getWidth();
		float viewHeight = getHeight();
		baseMatrix.reset();
		if (viewWidth <= 0 || viewHeight <= 0)
			return;
		// Uses the smaller of the width and height ratios, each capped at 2, then centres: 400 by
		// 300 in 800 by 900 scales by 2 to 800 by 600 and moves down 150.
		float scale = Math.min(Math.min(viewWidth / bitmap.getWidth(), 2f), Math.min(viewHeight / bitmap.getHeight(), 2f));
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((viewWidth - bitmap.getWidth() * scale) / 2f,
				(viewHeight - bitmap.getHeight() * scale) / 2f);
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		// Base first, then user, so user translations are in view pixels.
		displayMatrix.postConcat(userMatrix);
		return displayMatrix;
	}

	/** The user zoom: 1 is the fitted size. */
	public float getScale() {
		userMatrix.getValues(values);
		// Zooming here always scales x and y together, so the x scale stands for both.
		return values[Matrix.MSCALE_X];
	}

	/** Moves the picture back so it fills the view where it can, else to the middle. */
	public void center(boolean horizontal, boolean vertical) {
		if (bitmapDisplayed == null)
			return;
		RectF rect = new RectF(0, 0, bitmapDisplayed.getWidth(), bitmapDisplayed.getHeight());
		getImageViewMatrix().mapRect(rect);
		float deltaX = 0, deltaY = 0;
		if (vertical) {
			int viewHeight = getHeight();
			// A picture shorter than the view is centred: height 300 in a 600 view at top 50 moves
			// down 100; a taller one has a gap at its top or bottom closed.
			if (rect.height() < viewHeight)
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			else if (rect.top > 0)
				deltaY = -rect.top;
			else if (rect.bottom < viewHeight)
				deltaY = viewHeight - rect.bottom;
		}
		if (horizontal) {
			int viewWidth = getWidth();
			if (rect.width() < viewWidth)
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			else if (rect.left > 0)
				deltaX = -rect.left;
			else if (rect.right < viewWidth)
				deltaX = viewWidth - rect.right;
		}
		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void postTranslate(float deltaX, float deltaY) {
		userMatrix.postTranslate(deltaX, deltaY);
	}

	protected void panBy(float deltaX, float deltaY) {
		postTranslate(deltaX, deltaY);
		setImageMatrix(getImageViewMatrix());
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		if (scale > maxZoom)
			scale = maxZoom;
		// A relative factor that brings the current zoom to scale: from 2 to 3 it scales by 1.5
		// about the given point; only the upper bound is enforced.
		float deltaScale = scale / getScale();
		userMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	protected void zoomToPoint(float scale, float pointX, float pointY) {
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		// The chosen point is first moved to the view centre, then the zoom is about that centre,
		// so the point ends up in the middle.
		panBy(centerX - pointX, centerY - pointY);
		zoomTo(scale, centerX, centerY);
	}
}
