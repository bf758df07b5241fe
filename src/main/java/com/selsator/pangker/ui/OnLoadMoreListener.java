package com.selsator.pangker.ui;

/**
 * Called when the user asks the footer to load the next page.
 */
public interface OnLoadMoreListener {

	/**
	 * 加载更多事件
	 */
	public void onLoadMore();
}
