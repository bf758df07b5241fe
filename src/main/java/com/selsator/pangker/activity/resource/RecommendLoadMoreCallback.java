/*
 * Load-more for the sent list. When loadMoreSend returns false, requestSendList is called with the
 * adapter's last id, converted to a string.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.LoadMoreListener;

final class RecommendLoadMoreCallback implements
        LoadMoreListener {
    final ResRecommendActivity host;

    RecommendLoadMoreCallback(ResRecommendActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onLoadMore() {
        if (!this.host.loadMoreSend()) {
            this.host.requestSendList(String.valueOf(this.host.sendAdapter.getLastId()));
        }
    }
}
