/*
 * Load-more for the received list. When loadMoreAccept returns false, the next page is requested
 * with the adapter's last id. With a null or 0 id no request is made. Instead a toast asks the
 * user to pull down, and the list's refresh state is ended.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.LoadMoreListener;

final class RecommendLoadMoreListener implements
                LoadMoreListener {
    final ResRecommendActivity host;

    RecommendLoadMoreListener(ResRecommendActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onLoadMore() {
        if (!this.host.loadMoreAccept()) {
            final Long messageId = this.host.acceptAdapter.getLastId();
            // The null check must come first, because comparing the Long with 0 unboxes it and
            // would throw on null.
            if ((messageId != null) && (messageId != 0))
                this.host.requestAcceptList(String.valueOf(messageId));
            else {
                this.host.showToast("要查看更多，请下拉刷新！");
                this.host.acceptPullList.onRefreshComplete();
            }
        }
    }
}
