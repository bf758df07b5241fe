/*
 * Two callbacks a screen implements so the next and prev handlers can page it.
 */
package com.selsator.pangker.gesture;

/**
 * A screen that pages to its next or previous item when the "next" or "prev" gesture is drawn.
 */
public interface PlaybackListener {

	void showNext();

	void showPrevious();
}
