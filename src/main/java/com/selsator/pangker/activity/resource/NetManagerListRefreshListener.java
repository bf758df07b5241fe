package com.selsator.pangker.activity.resource;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

/**
 * Pull-to-refresh callback for the list view. Any pull reloads the directory now shown through the
 * host's refreshCurrentDir, the same call the grid listener makes.
 */
final class NetManagerListRefreshListener implements PullRefreshListener<ListView> {
    final ResNetManagerActivity host;

    NetManagerListRefreshListener(ResNetManagerActivity activity) {
        this.host = activity;
    }

    @Override
    public final void onRefresh(final PullToRefreshBase<ListView> refreshView) {
        this.host.refreshCurrentDir();
    }
}
