/*
 * skipCount is not passed on; loadComments on the panel's activity decides what is fetched.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.LoadMoreListener;

/** The list footer asks the room info screen for the comments again. */
final class PanelInfoCallback implements LoadMoreListener {
	final CommentPanel panel;

	PanelInfoCallback(CommentPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onLoadMore(int skipCount) {
		panel.activity.loadComments();
	}
}
