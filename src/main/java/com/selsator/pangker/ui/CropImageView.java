/*
 * Shows an image with crop highlight boxes and keeps them in step with it: postTranslate and
 * zoomTo pass each pan or zoom to every highlight's matrix and refresh it. Touches are ignored
 * while the activity reports isCropping. Otherwise a press picks the first highlight that
 * getDirectionAt hits, moves drag it, and a release refits it and recentres the image.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.selsator.pangker.activity.gallery.PictureCropAcitvity;

import java.util.ArrayList;

/**
 * Image view that shows crop highlights and lets the user move or resize them.
 */
public class CropImageView extends ImageViewTouchBaseCrop {

	public Context activity;

	public ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();

	HighlightView activeView = null;

	boolean growEnabled = true;
	
	int hitMode;
	float downX;
	float downY;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void keepInside(HighlightView hv) {
		Rect r = hv.displayRect;
		// Each axis uses the left or top gap when it is positive, otherwise the right or bottom
		// overshoot; for example, view left 0 and rect left -20 pan by 20.
		int distanceX = Math.max(0, getLeft() - r.left);
		int distanceRightX = Math.min(0, getRight() - r.right);
		int distanceY = Math.max(0, getTop() - r.top);
		int distanceBottomY = Math.min(0, getBottom() - r.bottom);
		distanceX = distanceX == 0 ? distanceRightX : distanceX;
		distanceY = distanceY == 0 ? distanceBottomY : distanceY;

		if (distanceX != 0 || distanceY != 0) {
			panBy(distanceX, distanceY);
		}
	}

	private void fitHighlight(HighlightView hv) {
		Rect r = hv.displayRect;
		float width = r.width();
		float height = r.height();
		// Aims for the box to fill 60% of the tighter view dimension, never below scale 1: a
		// 200x100 box in a 600x400 view at scale 1 gives min(1.8, 2.4) = 1.8.
		float computedScale = Math
				.min(getWidth() / width * 0.6f, getHeight() / height * 0.6f);
		computedScale = Math.max(1, computedScale * super.getScale());

		// Zooms only when the target differs from the current scale by more than 10% of the
		// target, centred on the box centre mapped into view coordinates.
		if (Math.abs(computedScale - super.getScale()) / computedScale > .1) {
			float[] coordinates = { hv.cropRect.centerX(), hv.cropRect.centerY() };
			getImageMatrix().mapPoints(coordinates);

			zoomToPoint(computedScale, coordinates[0], coordinates[1]);
		}

		keepInside(hv);
	}

	@Override
	protected final void postTranslate(float deltaX, float deltaY) {
		super.postTranslate(deltaX, deltaY);
		for (int i = 0; i < highlightViews.size(); i++) {
			HighlightView hv = highlightViews.get(i);
			hv.matrix.postTranslate(deltaX, deltaY);
			hv.refresh();
		}
	}

	@Override
	protected final void zoomTo(float scale, float centerX, float centerY) {
		super.zoomTo(scale, centerX, centerY);
		for (HighlightView hv : highlightViews) {
			hv.matrix.set(getImageMatrix());
			hv.refresh();
		}
	}

	public final void addHighlight(HighlightView hv) {
		highlightViews.add(hv);
		invalidate();
	}

	public final void setGrowEnabled(boolean b) {
		growEnabled = b;
	}

	public final void removeHighlight(HighlightView view) {
		if (highlightViews.contains(view)) {
			highlightViews.remove(view);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < highlightViews.size(); i++) {
			highlightViews.get(i).draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Until a bitmap is shown there is nothing to fit; after that, each highlight takes the
		// new image matrix and only active ones are refitted.
		if (bitmapDisplayed == null) {
			return;
		}

		for (HighlightView hv : highlightViews) {
			hv.matrix.set(getImageMatrix());
			hv.refresh();
			if (hv.active) {
				fitHighlight(hv);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean prevent = false;
		// activity must hold a PictureCropAcitvity before the first touch, or this cast fails.
		if (((PictureCropAcitvity)activity).isCropping) {
			return prevent;
		}
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			for (int i = 0; i < highlightViews.size(); i++) {
				HighlightView hv = highlightViews.get(i);
				int edge = hv.getDirectionAt(event.getX(), event.getY());
				// 1: nothing hit, 32: the whole highlight is moved
				if (edge != 1) {
					hitMode = edge;
					activeView = hv;
					downX = event.getX();
					downY = event.getY();
					if (growEnabled) {
						// A hit other than 32 grows the box only when growEnabled is set, and
						// hitMode keeps the hit code for moveOrResize.
						activeView
								.setMode(
										edge == 32 ? HighlightView.ModifyMode.Move
												: HighlightView.ModifyMode.Grow);
					} else {
						activeView.setMode(HighlightView.ModifyMode.Move);
					}
					break;
				}
			}
			break;
			
		case MotionEvent.ACTION_UP:
			if (activeView != null) {
				fitHighlight(activeView);
				activeView.setMode(HighlightView.ModifyMode.None);
			}
			activeView = null;
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (activeView != null) {
				// Each move applies only its own increment from the previous position, not the
				// total from the press.
				activeView.moveOrResize(hitMode, event.getX() - downX, event.getY() - downY);
				downX = event.getX();
				downY = event.getY();
				keepInside(activeView);
			}
			break;
			
		}
		
		// The image is always recentred on release, and during a move only when the scale is
		// exactly 1.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			center(true, true);
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (getScale() == 1) {
				center(true, true);
			}
			break;
			
		}
		prevent = true;
		
		return prevent;
	}
}
