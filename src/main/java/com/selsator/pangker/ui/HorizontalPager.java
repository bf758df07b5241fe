/*
 * Pages between children laid out as full-width screens in a row. onLayout places them side by
 * side, moves drag the scroll position directly, and on release snapToScreen picks a screen from
 * the velocity or the nearest half and lets the Scroller animate there through computeScroll.
 * currentScreen changes when a snap starts, and the listener hears only real changes made by a
 * gesture.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows its children as full-width screens side by side; dragging sideways moves between them
 * and a release snaps to the nearest screen. The listener is told the index of each new screen.
 */
public class HorizontalPager extends ViewGroup {

	/**
	 * Pixels per second a release must exceed to move one screen whatever the current scroll
	 * position.
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int currentScreen = 0;
	private float lastMotionX;
	private boolean dragging = false;
	private TabChangeListener screenListener;

	public HorizontalPager(Context context) {
		this(context, null);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(TabChangeListener listener) {
		this.screenListener = listener;
	}

	public int getCurrentScreen() {
		return currentScreen;
	}

	/** Moves to the screen at once. */
	public void setCurrentScreen(int screen) {
		if (getChildCount() == 0) {
			currentScreen = 0;
			return;
		}
		// Out of range screens are clamped and any running animation is ended; the listener is not
		// told.
		currentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		scroller.forceFinished(true);
		scrollTo(currentScreen * getWidth(), 0);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Each child is exactly as wide as the pager; the height mode is passed through
			// unchanged.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec)));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// GONE children take no space in the row.
			if (child.getVisibility() != View.GONE) {
				int width = child.getMeasuredWidth();
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
		// After a size change the scroll jumps to the current screen at the new width.
		if (changed) {
			scrollTo(currentScreen * (r - l), 0);
		}
	}

	@Override
	public void computeScroll() {
		// While the animation runs each frame copies the scroller position and asks for another
		// frame.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			// A down while the scroller still moves is taken at once, so the user can catch the
			// page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop) {
				dragging = true;
			}
			break;
		// Up and cancel end any drag.
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger left gives a positive dx and scrolls right; the result stays
			// between 0 and the last screen's start.
			int dx = (int) (lastMotionX - ev.getX());
			lastMotionX = ev.getX();
			int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
			int x = Math.max(0, Math.min(maxX, getScrollX() + dx));
			scrollTo(x, 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Velocity in pixels per second.
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			int target;
			// A fast swipe to the right goes back one screen, a fast swipe to the left forward
			// one.
			if (velocityX > SNAP_VELOCITY && currentScreen > 0) {
				target = currentScreen - 1;
			} else if (velocityX < -SNAP_VELOCITY && currentScreen < getChildCount() - 1) {
				target = currentScreen + 1;
			} else {
				int width = Math.max(1, getWidth());
				// Rounds to the nearest screen: width 480 and scrollX 700 give (700 + 240) / 480 =
				// 1, scrollX 730 gives 2.
				target = (getScrollX() + width / 2) / width;
			}
			snapToScreen(target);
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			return true;
		default:
			return false;
		}
	}

	private void snapToScreen(int screen) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = screen * getWidth() - getScrollX();
		// Duration is twice the distance in milliseconds, capped at 600: 100 pixels take 200 ms,
		// 480 pixels take 600.
		scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
		invalidate();
		if (screen != currentScreen) {
			currentScreen = screen;
			if (screenListener != null) {
				screenListener.onTabChanged(screen);
			}
		}
	}
}
