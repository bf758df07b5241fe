/*
 * Footer callback that CommentPanel installs when more comments exist than are loaded; each call
 * asks the activity to fetch more through requestStatus().
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.LoadMoreListener;

final class CommentPanelLoadMoreListener implements LoadMoreListener {
	final CommentPanel panel;

	CommentPanelLoadMoreListener(CommentPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onLoadMore() {
		panel.activity.requestStatus(); // 加载更多评论信息
	}

}
