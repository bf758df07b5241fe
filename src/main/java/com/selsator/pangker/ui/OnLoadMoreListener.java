package com.selsator.pangker.ui;

/**
 * Called when the user asks the footer to load the next page (加载更多事件). The same listener as
 * LoadMoreListener: callers write onLoadMore() or loadMore().
 */
public interface OnLoadMoreListener extends LoadMoreListener {
}
