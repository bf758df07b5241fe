/*
 * Pull-to-refresh for the sent list. refreshSend is set before requestSendList is called with an
 * empty id, the same pair the first load uses when the local box is empty.
 */
package com.selsator.pangker.activity.resource;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class RecommendRefreshListener implements PullRefreshListener<ListView> {
    final ResRecommendActivity host;

    RecommendRefreshListener(ResRecommendActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        this.host.refreshSend = true;
        this.host.requestSendList("");
    }
}
