package com.selsator.pangker.ui;

/**
 * Callback fired when one value pair changes: a user id in a pair replaced by another
 * (onPairChanged), or a view's size (onSizeChanged, from ResizeLayout). Listeners write the one
 * they need.
 */
public interface OnPairChangedListener {

	public default void onPairChanged(int removeUid, int addUid) {
	}

	public default void onSizeChanged(int w, int h, int oldw, int oldh) {
	}
}
