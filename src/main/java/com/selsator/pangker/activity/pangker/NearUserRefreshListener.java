/*
 * On pull-to-refresh, a sex filter of "2" hides the load-more footer and reloads nearby friends
 * from the start. Any other filter resets pendingPageFlag to 0 and then reloads the data.
 */
package com.selsator.pangker.activity.pangker;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class NearUserRefreshListener implements PullRefreshListener<ListView> {
    final NearUserActivity activity;

    NearUserRefreshListener(NearUserActivity nearUserActivity) {
        super();
        this.activity = nearUserActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        // sexFilter must be non-null here, since equals is called on it directly.
        if (this.activity.sexFilter.equals("2")) {
            this.activity.hideLoadMore();
            this.activity.loadNearFriends(true);
        } else {
            this.activity.pendingPageFlag = 0;
            this.activity.reloadData();
        }
    }
}
