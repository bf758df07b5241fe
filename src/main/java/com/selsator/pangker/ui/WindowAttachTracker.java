/*
 * Records the list's window attach count so a later check can confirm that the list still has
 * window focus and has not been attached again since.
 */
package com.selsator.pangker.ui;

class WindowAttachTracker {

	final ExtendableListView listView;

	private int windowAttachCount;

	private WindowAttachTracker(ExtendableListView listView) {
		this.listView = listView;
	}

	/**
	 * The byte argument is ignored; this only forwards to the private constructor.
	 */
	WindowAttachTracker(ExtendableListView listView, byte ignored) {
		this(listView);
	}

	public final void rememberAttachCount() {
		this.windowAttachCount = this.listView.getWindowAttachCount();
	}

	public final boolean isAttachedAndFocused() {
		return (this.listView.hasWindowFocus())
				&& (this.listView.getWindowAttachCount() == this.windowAttachCount);
	}
}
