package com.selsator.pangker.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

/**
 * Busy bar drawn inside a view: a band from top to bottom across the view's width whose colour
 * sweeps through four colours, redrawing the host while it runs.
 */
final class ProcessingIndicator {

	private static final long CYCLE_MS = 2000;

	private final View host;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int[] colors = new int[4];
	private int top;
	private int width;
	private int bottom;
	private long startTime = -1;

	ProcessingIndicator(View host) {
		this.host = host;
	}

	/** Band from y = top to y = bottom, width pixels wide. */
	void setSize(int top, int width, int bottom) {
		this.top = top;
		this.width = width;
		this.bottom = bottom;
	}

	void setColors(int color1, int color2, int color3, int color4) {
		colors = new int[] { color1, color2, color3, color4 };
	}

	void start() {
		startTime = SystemClock.uptimeMillis();
	}

	void stop() {
		startTime = -1;
	}

	void draw(Canvas canvas) {
		if (startTime < 0 || width <= 0) {
			return;
		}
		long elapsed = (SystemClock.uptimeMillis() - startTime) % CYCLE_MS;
		int quarter = (int) (elapsed * 4 / CYCLE_MS);
		float fraction = (elapsed % (CYCLE_MS / 4)) / (float) (CYCLE_MS / 4);
		paint.setColor(colors[quarter]);
		canvas.drawRect(0, top, width, bottom, paint);
		paint.setColor(colors[(quarter + 1) % 4]);
		float half = width / 2f;
		canvas.drawRect(half - half * fraction, top, half + half * fraction, bottom, paint);
		host.postInvalidateOnAnimation();
	}
}
