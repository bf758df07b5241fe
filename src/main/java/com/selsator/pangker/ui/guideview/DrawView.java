/*
 * Custom view that paints guide steps from a GuideProvider: for each step, a label inside a
 * translucent gray box and a handle icon, with a hole cleared under the icon. A RefreshHandler
 * raises currentIndex by one every 2000 ms and invalidates the view, and onDraw picks which steps
 * to paint from currentIndex. setProvider must be called before the view first draws, because
 * onDraw and isAtEnd call the provider.
 */
package com.selsator.pangker.ui.guideview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

public class DrawView extends View {

	/**
	 * The latest step shown; RefreshHandler increments it directly, and a negative value draws
	 * nothing.
	 */
	int currentIndex = 0;
	GuideProvider provider;

	private Paint backgroundPaint;
	private RefreshHandler refreshHandler;
	private long delay = 2000;
	Animation.AnimationListener animationListener;

	// options
	private boolean drawAllOnComplete = true;
	private boolean singleStepMode = false;
	private boolean cutoutEnabled = true;

	public DrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initHandler();
		initPaint();
	}

	public DrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHandler();
		initPaint();
	}

	public DrawView(Context context) {
		super(context);
		initHandler();
		initPaint();
	}

	private void initHandler() {
		refreshHandler = new RefreshHandler(this, delay);
	}

	private void initPaint() {
		backgroundPaint = new Paint();
		backgroundPaint.setColor(getResources().getColor(android.R.color.darker_gray));
		// Alpha 150 of 255 makes the label boxes translucent.
		backgroundPaint.setAlpha(150);
	}

	public void setProvider(GuideProvider provider) {
		this.provider = provider;
	}

	private void drawStep(int position, Canvas canvas) {
		Point point = provider.getPosition(position);
		canvas.save();
		// The label is drawn in coordinates moved to its top-left corner, but the icon's bounds
		// are absolute screen values, so the icon is drawn after restore.
		canvas.translate(point.x, point.y);
		final Layout layout = provider.getLayout(position);

		if (backgroundPaint != null) {
			// Draws border around text. Drawn larger than actual text for
			// touchpoint to border clearance.
			canvas.drawRoundRect(new RectF(-7.0F, -7.0F,
					layout.getWidth() + 14, layout.getHeight() + 14),
					14.0F, 14.0F, backgroundPaint);
		}
		layout.draw(canvas);
		canvas.restore();


		Drawable demoDrawable = provider.getDrawable2(position);
		if (demoDrawable != null) {
			if (cutoutEnabled) { 
				Paint paint = new Paint();
				PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
				paint.setXfermode(porterDuffXfermode);
				// CLEAR erases the pixels in a circle centred on the icon whose radius is 3 px
				// less than half the icon width; the icon is then drawn over that hole.
				canvas.drawCircle(demoDrawable.getBounds().centerX(), demoDrawable.getBounds().centerY(), demoDrawable.getIntrinsicWidth() / 2 - 3, paint);
			}
			demoDrawable.draw(canvas);
		}
	}

	public final boolean isAtEnd() {
		// With 3 steps this is true from index 2 on; with no steps it is true at once, and with
		// drawAllOnComplete set onDraw then draws nothing.
		return currentIndex >= provider.getCount() - 1;
	}

	public final void startAnimation() {
		// The pending tick is dropped first so only one tick chain runs; with two chains, steps
		// would advance twice per delay.
		refreshHandler.removeMessages(0);
		currentIndex = 0;
		if (animationListener != null) {
			animationListener.onAnimationStart(null);
		}
		refreshHandler.sendEmptyMessageDelayed(0, delay);
	}

	public final void skipToEnd() {
		// Once the pending tick is removed, no further ticks are posted until startAnimation.
		refreshHandler.removeMessages(0);
		currentIndex = provider.getCount() - 1;
		if (animationListener != null) {
			animationListener.onAnimationEnd(null);
		}
		refreshDrawableState();
		invalidate();
	}

	public final GuideProvider getProvider() {
		return provider;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (isAtEnd()) {
			if (drawAllOnComplete) {
				for (int i = 0; i < provider.getCount(); i++) {
					drawStep(i, canvas);
				}
			} else {
				drawStep(currentIndex, canvas);
			}
		} else if (currentIndex < 0) { // Before animation - do nothing
		} else if (!singleStepMode) { // Draw all previous steps+current one
			// Example with 3 steps: at index 0 only step 0 shows, after 2 s steps 0 and 1, and
			// after 4 s the end branch draws all three.
			for (int i = 0; i <= currentIndex; i++) {
				drawStep(i, canvas);
			}
		} else { // Draw current step
			drawStep(currentIndex, canvas);
		}
	}
}
