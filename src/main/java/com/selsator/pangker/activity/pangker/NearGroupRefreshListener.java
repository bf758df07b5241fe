/*
 * Forwards each pull-to-refresh on the nearby groups list to the activity's reload method; the
 * gesture's view argument is not used.
 */
package com.selsator.pangker.activity.pangker;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class NearGroupRefreshListener implements PullRefreshListener<ListView> {
    final NearGroupActivity activity;

    NearGroupRefreshListener(NearGroupActivity nearGroupActivity) {
        super();
        this.activity = nearGroupActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        this.activity.reload();
    }
}
