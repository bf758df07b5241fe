/*
 * Lays the menu out at x 0 and the content right after it, then shows one or the other by
 * scrolling the whole layer: scroll 0 shows the menu, scroll equal to the menu width shows the
 * content. setSide changes the side and tells the listeners. Touch handling turns drags and flings
 * into scrolls and a final setSide. The menu width always comes from the attached
 * CustomViewBehind, so until setCustomViewBehind runs the menu is 0 wide.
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
 * The sliding layer of a SlidingMenu. Its children stand side by side: child 0 (the menu, or on
 * the above layer a see-through stand-in as wide as the menu behind) and child 1 (the content).
 * Side 0 scrolls to the menu, side 1 to the content; a drag moves between them.
 */
public class CustomViewAbove extends ViewGroup {

	private static final int SNAP_DURATION = 400;

	View menuView;
	View contentView;
	private CustomViewBehind behind;
	private int currentSide = 1;
	private final Scroller scroller;
	private OnMenuSideListener internalListener;
	private OnMenuSideListener sideListener;
	private boolean dragging;
	/**
	 * True while the scroller animates a snap; it stops onLayout from jumping to the end.
	 */
	private boolean scrolling;
	private float downX;
	private float downY;
	private float lastX;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int marginWidth;

	public CustomViewAbove(Context context) {
		this(context, null);
	}

	public CustomViewAbove(Context context, AttributeSet attrs) {
		this(context, attrs, true);
	}

	public CustomViewAbove(Context context, AttributeSet attrs, boolean isAbove) {
		super(context, attrs);
		scroller = new Scroller(context, new EaseOutQuintInterpolator());
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFlingVelocity = vc.getScaledMinimumFlingVelocity();
		// Width of the left edge strip where a drag can open the menu; for example, 96 px at
		// density 2.0.
		marginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
		if (isAbove) {
			// Only the above layer gets the internal listener; on every side change it fires
			// before sideListener.
			internalListener = new ContentStateListener(this);
		} else {
			// The behind layer never slides: it keeps its menu in place.
			currentSide = 0;
		}
	}

	void setCustomViewBehind(CustomViewBehind behind) {
		this.behind = behind;
	}

	void setOnMenuSideListener(OnMenuSideListener listener) {
		this.sideListener = listener;
	}

	/** Sets the menu (child 0). */
	public void setMenuView(View v) {
		if (menuView != null) {
			removeView(menuView);
		}
		menuView = v;
		addView(v, 0);
	}

	/** Sets the content (child 1). */
	public void setContentView(View v) {
		if (contentView != null) {
			removeView(contentView);
		}
		contentView = v;
		addView(v);
	}

	/** True while the menu side shows. */
	public boolean isMenuShowing() {
		return currentSide == 0;
	}

	/** Width of the side that shows. */
	public int getShownSideWidth() {
		return getChildWidth(isMenuShowing() ? 0 : 1);
	}

	/** Width of the menu. */
	public int getMenuWidth() {
		return behind == null ? 0 : behind.getMenuWidth();
	}

	/** Left of child i. */
	public int getChildLeft(int i) {
		// Recursive sum of the widths before i; with a 300 px menu, child 1 starts at 300.
		return i <= 0 ? 0 : getChildWidth(i - 1) + getChildLeft(i - 1);
	}

	/** Width of child i. */
	public int getChildWidth(int i) {
		// Index 0 reports the menu width from behind, not a measured width; any other index must
		// name an existing child.
		return i <= 0 ? getMenuWidth() : getChildAt(i).getMeasuredWidth();
	}

	/** Shows side 0 (menu) or 1 (content). */
	void setSide(int side, boolean smooth) {
		// Any value at or below 0 means the menu, anything above it the content.
		side = side <= 0 ? 0 : 1;
		int destX = side == 0 ? 0 : getMenuWidth();
		boolean changed = side != currentSide;
		currentSide = side;
		// Without a width the view is not laid out yet, so it jumps instead of animating.
		if (smooth && getWidth() > 0) {
			int dx = destX - getScrollX();
			if (dx != 0) {
				scroller.startScroll(getScrollX(), 0, dx, 0, SNAP_DURATION);
				scrolling = true;
				postInvalidateOnAnimation();
			}
		} else {
			scroller.abortAnimation();
			scrollTo(destX, 0);
		}
		// Listeners fire only on a real change, after currentSide is updated and while a smooth
		// scroll may still be running.
		if (changed) {
			if (internalListener != null) {
				internalListener.onSideChanged(side);
			}
			if (sideListener != null) {
				sideListener.onSideChanged(side);
			}
		}
	}

	int getSide() {
		return currentSide;
	}

	@Override
	public void computeScroll() {
		// scrolling is cleared once the scroller reports it is done, which lets onLayout position
		// the layer again.
		if (scrolling && scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidateOnAnimation();
		} else {
			scrolling = false;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		if (menuView != null) {
			menuView.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMenuWidth()), MeasureSpec.EXACTLY), heightSpec);
		}
		if (contentView != null) {
			// The content gets the full width, so at a scroll equal to the menu width it fills the
			// view.
			contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		int menuWidth = Math.max(0, getMenuWidth());
		if (menuView != null) {
			menuView.layout(0, 0, menuWidth, height);
		}
		if (contentView != null) {
			contentView.layout(menuWidth, 0, menuWidth + contentView.getMeasuredWidth(), height);
		}
		// Only when no snap runs, so a relayout does not cut an animation short.
		if (!scrolling) {
			scrollTo(currentSide == 0 ? 0 : menuWidth, 0);
		}
	}

	/** True when x (on screen) falls on the content: where a tap closes an open menu. */
	private boolean onContent(float x) {
		// Adds the scroll to turn a screen x into a layer x; with the menu open at scroll 0 and a
		// 300 px menu, x 320 is on the content.
		return x + getScrollX() >= getMenuWidth();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// With the menu open a touch on the content belongs to this layer.
			return isMenuShowing() && onContent(downX);
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// A drag is taken over only when the menu is open or the touch began in the edge
			// strip, and only once it is past the slop and more horizontal than vertical.
			boolean fromEdge = isMenuShowing() || downX <= marginWidth;
			if (fromEdge && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				dragging = true;
				lastX = ev.getX();
				return true;
			}
			break;
		default:
			dragging = false;
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		float x = ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = x;
			downY = ev.getY();
			scroller.abortAnimation();
			scrolling = false;
			// Returning false refuses the rest of the gesture; only a touch on the content of an
			// open menu, or one in the edge strip, is kept.
			return isMenuShowing() && onContent(x) || downX <= marginWidth;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(x - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				// Moving the finger right lowers the scroll and reveals the menu. Example: at
				// scroll 300, a finger moving from 100 to 160 gives 240, then clamped to 0 through
				// the menu width.
				int scrollX = (int) (getScrollX() + lastX - x);
				scrollTo(Math.max(0, Math.min(getMenuWidth(), scrollX)), 0);
				lastX = x;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Velocity is in pixels per second; a fast rightward fling opens the menu, a fast
				// leftward one shows the content.
				velocityTracker.computeCurrentVelocity(1000);
				float velocity = velocityTracker.getXVelocity();
				int side;
				if (Math.abs(velocity) > minFlingVelocity) {
					side = velocity > 0 ? 0 : 1;
				} else {
					// A slow release picks the nearer side; with a 300 px menu, a scroll under 150
					// opens the menu.
					side = getScrollX() < getMenuWidth() / 2 ? 0 : 1;
				}
				setSide(side, true);
			} else if (isMenuShowing() && onContent(x)) {
				// A touch on the content that never became a drag closes the open menu.
				setSide(1, true);
			}
			// falls through
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// The tracker is recycled at the end of every gesture and obtained again on the next
			// event.
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		}
		return true;
	}
}
