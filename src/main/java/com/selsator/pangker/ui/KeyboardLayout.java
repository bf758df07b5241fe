/*
 * Detects the soft keyboard by watching this layout's bottom edge across layout passes. The
 * largest bottom seen so far is kept as the full height. Any pass whose bottom is smaller than
 * that marks the keyboard as shown. A later pass that brings the bottom back to the full height
 * marks it hidden. For example, bottoms of 1200, then 700, then 1200 give shown and then hidden.
 * Only a flag and a warning log record each change.
 */
package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

public class KeyboardLayout extends LinearLayout {

	/**
	 * Largest bottom coordinate seen in any layout pass, taken as the height with no keyboard on
	 * screen.
	 */
	private int maxHeight;
	private boolean initialized;
	private boolean keyboardVisible;
	private static final String logTag = KeyboardLayout.class.getSimpleName();
	private InputMethodManager inputMethodManager;
	private ServiceStopper listener;

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (!initialized) {
			initialized = true;
			// The first pass sets the baseline, so the keyboard is assumed hidden when the view is
			// first laid out.
			maxHeight = bottom;

			if (listener != null) {
				ServiceStopper current = listener;
			}

		} else {
			// The baseline only grows, so a larger screen after rotation raises it, and a shrink
			// never lowers it.
			maxHeight = (maxHeight < bottom) ? bottom : maxHeight;
		}

		// This check runs on every shrunken pass, not only on the change, so the show log can
		// repeat while the keyboard stays up.
		if (initialized && maxHeight > bottom) {
			keyboardVisible = true;
			if (listener != null) {
				ServiceStopper current = listener;
			}

			Log.w(logTag, "show keyboard.......");
		}

		// The visible flag is required here, so a pass at full height with no keyboard shown
		// before logs nothing.
		if (initialized && keyboardVisible && maxHeight == bottom) {
			keyboardVisible = false;
			if (listener != null) {
				ServiceStopper current = listener;
			}
			Log.w(logTag, "hide keyboard.......");
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		String log = "onSizeChange=>onResize called! w=" + w + ",h=" + h
				+ ",oldw=" + oldw + ",oldh=" + oldh;

		super.onSizeChanged(w, h, oldw, oldh);
	}
}
