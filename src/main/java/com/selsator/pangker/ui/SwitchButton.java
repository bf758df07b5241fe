/*
 * A check box drawn as a rounded track with a round thumb, whose place comes from thumbPosition
 * between 0 and 1. setChecked starts a slide only when the state changes while the view is
 * attached. The posted frames call doAnimationStep, which moves the thumb by STEP and redraws.
 * Detaching cancels the frames and puts the thumb at its side.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * On/off switch: a check box drawn as a track with a sliding thumb. A change of state (by click or
 * setChecked) slides the thumb to its side frame by frame, run by a DelayedToggleRunnable.
 */
public class SwitchButton extends CheckBox {

	/**
	 * Thumb travel per frame: five frames of 16 ms, about 80 ms, make a full slide.
	 */
	private static final float STEP = 0.2f;

	boolean animating = false;
	/** 0 = thumb at the off side, 1 = at the on side. */
	private float thumbPosition;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private DelayedToggleRunnable animator;

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setButtonDrawable(null);
		thumbPosition = isChecked() ? 1f : 0f;
		float density = context.getResources().getDisplayMetrics().density;
		// Smallest size is 52 x 30 dp, scaled by the screen density.
		setMinWidth((int) (52 * density));
		setMinHeight((int) (30 * density));
	}

	@Override
	public void setChecked(boolean checked) {
		boolean changed = checked != isChecked();
		super.setChecked(checked);
		// When detached, or before onAttachedToWindow has built the animator, the thumb jumps
		// straight to its side.
		if (changed && animator != null && getWindowToken() != null) {
			animating = true;
			scheduleNextFrame(animator);
		} else {
			thumbPosition = checked ? 1f : 0f;
			invalidate();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		animator = new DelayedToggleRunnable(this, (byte) 0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		animating = false;
		removeCallbacks(animator);
		// Pending frames are removed first, so none runs after the thumb is reset.
		thumbPosition = isChecked() ? 1f : 0f;
	}

	/** Moves the thumb one step toward its side; stops when it is there. */
	final void doAnimationStep() {
		float target = isChecked() ? 1f : 0f;
		if (thumbPosition < target) {
			// min and max clamp the last step, so repeated 0.2 additions that overshoot still land
			// exactly on the target and end the slide.
			thumbPosition = Math.min(target, thumbPosition + STEP);
		} else {
			thumbPosition = Math.max(target, thumbPosition - STEP);
		}
		if (thumbPosition == target) {
			animating = false;
		}
		invalidate();
	}

	final void scheduleNextFrame(Runnable frame) {
		postDelayed(frame, 16);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		float radius = height / 2f;
		rect.set(0, 0, width, height);
		// setColor resets the alpha on every draw, so the half alpha of a disabled switch does not
		// carry over.
		paint.setColor(isChecked() ? Color.rgb(0x4c, 0xd9, 0x64) : Color.LTGRAY);
		if (!isEnabled()) {
			paint.setAlpha(0x80);
		}
		canvas.drawRoundRect(rect, radius, radius, paint);
		// The thumb centre runs from radius to width minus radius: width 156 and height 90 give 45
		// when off and 111 when on.
		float cx = radius + thumbPosition * (width - 2 * radius);
		paint.setColor(Color.WHITE);
		// The thumb is 2 px smaller than the track's half height, leaving a rim of track around
		// it.
		canvas.drawCircle(cx, radius, radius - 2, paint);
	}
}
