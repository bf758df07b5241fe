/*
 * Turns a pull-to-refresh gesture on the UnderUser list into a new call to the activity's
 * searchUnderUsers, so the list is reloaded from that search.
 */
package com.selsator.pangker.activity.contact;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class UnderUserRefreshListener implements PullRefreshListener<ListView> {
    final UnderUserActivity activity;

    UnderUserRefreshListener(UnderUserActivity underuseractivity) {
        activity = underuseractivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        activity.searchUnderUsers();
    }
}
