package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.listview.ListScrollListener;

/**
 * Runs the activity's reset handler first, then reloads, so loadWorldNews starts from reset state.
 */
final class PangkerRefreshListener implements ListScrollListener {
    final PangkerActivity activity;

    PangkerRefreshListener(PangkerActivity pangkeractivity) {
        super();
        this.activity = pangkeractivity;
    }

    @Override
    public final void onRefresh() {
        this.activity.requestAttempts = 0;
        this.activity.loadWorldNews();
    }
}
