package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.LoadMoreListener;

/**
 * Passes pageIndex - 1 to the page loader; for example, a pageIndex of 3 requests 2.
 */
final class PangkerWorldListener implements LoadMoreListener {
    final PangkerActivity activity;

    @Override
    public final void onLoadMore() {
        PangkerActivity.access$2400(this.activity, this.activity.pageIndex - 1);
    }

    PangkerWorldListener(PangkerActivity pangkeractivity) {
        super();
        this.activity = pangkeractivity;
    }
}
