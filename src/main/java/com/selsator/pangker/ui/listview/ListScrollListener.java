/*
 * A single callback with no arguments, run when a refresh starts.
 */
package com.selsator.pangker.ui.listview;

/**
 * Told by a PinnedSectionListView when the user asks it to refresh.
 */
public interface ListScrollListener {

	void onRefresh();
}
