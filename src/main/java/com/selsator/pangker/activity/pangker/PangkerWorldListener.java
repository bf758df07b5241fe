package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.LoadMoreListener;

/**
 * Passes lastWorldId - 1 to the page loader; for example, a lastWorldId of 3 requests 2.
 */
final class PangkerWorldListener implements LoadMoreListener {
    final PangkerActivity activity;

    @Override
    public final void onLoadMore() {
        this.activity.loadMoreFromLocal(this.activity.lastWorldId - 1);
    }

    PangkerWorldListener(PangkerActivity pangkeractivity) {
        super();
        this.activity = pangkeractivity;
    }
}
