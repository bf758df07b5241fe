/*
 * Draws an expanding-ring animation for a host view, clipped to a rectangle set by setBounds.
 * start() records the start time and asks the view to redraw. The host must then call draw from
 * its own drawing, and each animated frame requests the next one with postInvalidateOnAnimation.
 * The background and rings cycle every 2 seconds, using the four colours from the constructor or
 * setColors.
 */
package com.selsator.pangker.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Draws animated, expanding circles of four colors inside a clip rectangle
 * of the host view.
 */
public final class RippleEffect {

	/**
	 * Shared by all instances; it eases both the ring radii and the fade band width.
	 */
	private final static Interpolator interpolator = new AccelerateDecelerateInterpolator();
	private final Paint circlePaint = new Paint();
	private final RectF layerRect = new RectF();

	private View view;
	private boolean animating;// 是否在动画中
	private Rect bounds = new Rect();
	private int colorA;
	private int colorB;
	private int colorC;
	private int colorD;
	private float progress;
	private long startTime;
	private long fadeStart;

	public RippleEffect(View view) {
		this.view = view;
		colorA = 0xb3000000;
		colorB = 0x80000000;
		colorC = 0x4d000000;
		colorD = 0x1a000000;
	}

	public void start() {
		// Calling start while already animating does nothing, so a running cycle is not restarted.
		if (!animating) {
			progress = 0f;
			startTime = AnimationUtils.currentAnimationTimeMillis();
			animating = true;
			view.postInvalidate();
		}
	}

	public void setBounds(int top, int right, int bottom) {

		// The left edge is always 0; only top, right and bottom are given.
		bounds.left = 0;
		bounds.top = top;
		bounds.right = right;
		bounds.bottom = bottom;
	}

	public void setColors(int coloA, int colorB, int colorC, int colorD) {
		this.colorA = coloA;
		this.colorB = colorB;
		this.colorC = colorC;
		this.colorD = colorD;
	}

	public void draw(Canvas canvas) {
		int width = bounds.width();
		int height = bounds.height();
		int cx = width / 2;
		int cy = height / 2;
		int selfClipRestoreTo = canvas.save();
		canvas.clipRect(bounds);
		long currentTime;
		if (animating || fadeStart > 0) {
			currentTime = AnimationUtils.currentAnimationTimeMillis();
			// Time runs in 2000 ms cycles: t is the time inside the cycle, t2 the count of
			// finished cycles, and circlePosition maps t onto 0 to just under 100. Example: 2700
			// ms after start gives t 700, t2 1 and position 35.
			int ellipse = 2000;
			long t = (currentTime - startTime) % ellipse;
			long t2 = (currentTime - startTime) / ellipse;
			float circlePosition = t / 20.0f;// 获得当前圆心位置
			int flag = 0;
			if (!animating) {
				int alphaMax = 1000;
				// With animation stopped but a fade start set, the first 1000 ms open a layer over
				// a band centred on cx whose half-width grows from 0 toward cx with the eased
				// elapsed fraction. After that the fade ends and nothing more is drawn.
				if (currentTime - fadeStart < alphaMax) {
					float alphaAnim = (currentTime - fadeStart) % alphaMax / 10.0f / 100;
					float alphaFactor = interpolator.getInterpolation(alphaAnim);
					float alphaRatio = alphaFactor * cx;
					layerRect.set(cx - alphaRatio, 0, cx + alphaRatio, height);
					canvas.saveLayerAlpha(layerRect, 0, 0);
					flag = 1;
				} else {
					fadeStart = 0;
					return;
				}

			}
			
			//绘制背景
			 if(t2 == 0){
			 canvas.drawColor(colorA);
			}else if (circlePosition >= 0 && circlePosition < 25) {
				canvas.drawColor(colorD);
			} else if (circlePosition >= 25 && circlePosition < 50) {
				canvas.drawColor(colorA);
			} else if (circlePosition >= 50 && circlePosition < 75) {
				canvas.drawColor(colorB);
			} else {
				canvas.drawColor(colorC);
			}
			
			//绘制光圈
			if (circlePosition >= 0 && circlePosition <= 25) {
				drawRing(canvas, cx, cy, colorA, (2.0F * (25 + circlePosition)) / 100F);
			}
			if (circlePosition >= 0 && circlePosition <= 50) {
				drawRing(canvas, cx, cy, colorB, (2.0F * (circlePosition)) / 100F);
			}
			if (circlePosition >= 25 && circlePosition <= 75) {
				drawRing(canvas, cx, cy, colorC, 2.0F * (circlePosition - 25) / 100F);
			}
			if (circlePosition >= 50 && circlePosition <= 100) {
				drawRing(canvas, cx, cy, colorD, 2.0F * (circlePosition - 50) / 100F);
			}
			if (circlePosition >= 75 && circlePosition <= 100) {
				drawRing(canvas, cx, cy, colorA, 2.0F * (circlePosition - 75) / 100F);
			}

			// The centre circle is drawn in a fresh clip, after the fade layer is restored, and
			// only during a fade with progress set.
			if (progress > 0 && flag != 0) {
				canvas.restoreToCount(selfClipRestoreTo);
				selfClipRestoreTo = canvas.save();
				canvas.clipRect(bounds);
				drawCenterCircle(canvas, cx, cy);
			}
			// Requests another frame, keeping the animation going while this branch runs.
			view.postInvalidateOnAnimation();
		} else if (progress > 0 && progress <= 1.0) {
			drawCenterCircle(canvas, cx, cy);
		}
		canvas.restoreToCount(selfClipRestoreTo);
	}

	/**
	 * 绘制圆环
	 * 
	 * @param canvas
	 * @param cx
	 *            圆心x坐标
	 * @param cy
	 *            圆心y坐标
	 * @param color
	 *            环颜色
	 * @param radiusFactor
	 *            比例因子 半径=cx*radiusFactor
	 */
	private void drawRing(Canvas canvas, float cx, float cy, int color, float radiusFactor) {
		circlePaint.setColor(color);
		canvas.save();
		canvas.translate(cx, cy);
		// The eased factor scales the canvas around the centre, so a circle drawn with radius cx
		// ends up with radius cx times that factor.
		radiusFactor = interpolator.getInterpolation(radiusFactor);
		canvas.scale(radiusFactor, radiusFactor);
		canvas.drawCircle(0, 0, cx, circlePaint);
		canvas.restore();
	}

	private void drawCenterCircle(Canvas canvas, int cx, int cy) {
		circlePaint.setColor(colorA);
		// The radius grows linearly with progress, reaching cx at progress 1.
		canvas.drawCircle(cx, cy, cx * progress, circlePaint);
	}

}
