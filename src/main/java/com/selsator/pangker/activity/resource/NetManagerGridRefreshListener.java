/*
 * Pull-to-refresh callback for the grid view. Any pull reloads the directory now shown through the
 * host's refreshCurrentDir. The list-view listener and handler message 1 make the same call.
 */
package com.selsator.pangker.activity.resource;

import android.widget.GridView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class NetManagerGridRefreshListener implements
        PullRefreshListener<GridView> {
    final ResNetManagerActivity host;

    NetManagerGridRefreshListener(ResNetManagerActivity activity) {
        this.host = activity;
    }

    @Override
    public final void onRefresh(final PullToRefreshBase<GridView> refreshView) {
        this.host.refreshCurrentDir();
    }
}
