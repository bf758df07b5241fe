package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The Class CustomViewBehind is the view that is responsible for the behind
 * menu, which is shown when you slide the sliding menu
 */
public class CustomViewBehind extends CustomViewAbove {

	// ============================================================================================
	// Constructors
	// ============================================================================================

	/**
	 * Instantiates a new CustomViewBehind.
	 * 
	 * @param context
	 *            the context
	 */
	public CustomViewBehind(Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new CustomViewBehind.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public CustomViewBehind(Context context, AttributeSet attrs) {
		// The false flag tells CustomViewAbove to build this as the behind view.
		super(context, attrs, false);
	}

	// ============================================================================================
	// Methods/Functions
	// ============================================================================================

	/**
	 * Passes the given view on to the parent's {@code setMenuView(View)}.
	 */
	@Override
	public final void setContentView(View v) {
		super.setMenuView(v);
	}

	/**
	 * Returns whether the view is not scrolled horizontally.
	 */
	@Override
	public final boolean isMenuShowing() {
		// True when the view has no horizontal scroll.
		return getScrollX() == 0;
	}

	/**
	 * Returns the width for the current scroll position.
	 */
	@Override
	public final int getShownSideWidth() {
		// Uses index 0 when not scrolled and index 1 otherwise.
		return getChildWidth(isMenuShowing() ? 0 : 1);
	}

	@Override
	public final int getMenuWidth() {
		return getLayoutParams().width;
	}

	@Override
	public final int getChildLeft(int whichSlideMenu) {
		// Always 0 for every menu index.
		return 0;
	}

	@Override
	public final int getChildWidth(int whichSlideMenu) {
		// An index of 0 or below uses the layout width; otherwise it reads the measured width of
		// that child, which must exist.
		return whichSlideMenu <= 0 ? getLayoutParams().width : getChildAt(
				whichSlideMenu).getMeasuredWidth();
	}

	// ============================================================================================
	// Overridden from ViewGroup which is overridden from View
	// ============================================================================================

	/**
	 * Overridden from {@link ViewGroup}. Returns false because custom does not
	 * intercept {@link MotionEvent}'s
	 * 
	 * @param event
	 *            the {@link MotionEvent}
	 * @return false
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Touches are never intercepted or consumed here, so they go on to other views.
		return false;
	}

	/**
	 * Overridden from {@link ViewGroup}. Returns false because custom does not
	 * handle onTouch
	 * 
	 * @param event
	 *            the {@link MotionEvent}
	 * @return false
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

}
