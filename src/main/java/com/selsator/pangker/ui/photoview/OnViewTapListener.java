/*
 * A single callback with no arguments; PhotoView calls it on each click.
 */
package com.selsator.pangker.ui.photoview;

/**
 * Told when the user taps a PhotoView.
 */
public interface OnViewTapListener {
	void onViewTap();
}
