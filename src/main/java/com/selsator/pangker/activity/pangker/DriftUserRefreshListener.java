/*
 * Connects a pull-to-refresh gesture on the drift users list to the activity, so each pull calls
 * refreshDriftUsers; the gesture's view argument is ignored.
 */
package com.selsator.pangker.activity.pangker;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class DriftUserRefreshListener implements PullRefreshListener<ListView> {
    final DriftUserActivity activity;

    DriftUserRefreshListener(DriftUserActivity driftUserActivity) {
        super();
        this.activity = driftUserActivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
        this.activity.refreshDriftUsers();
    }
}
