/*
 * Handles a pull-to-refresh gesture by clearing the attention list and then loading a page.
 */
package com.selsator.pangker.activity.contact;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class AttentionRefreshListener implements PullRefreshListener<ListView> {

    final ContactAttentionActivity activity;

    AttentionRefreshListener(ContactAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting first means the page loaded next goes into an empty list rather than being
        // added after the old rows.
        activity.resetList();
        activity.loadNextPage();
    }
}
