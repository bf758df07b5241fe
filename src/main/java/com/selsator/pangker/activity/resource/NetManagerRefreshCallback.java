/*
 * Load-more callback that asks the host to load more of the current directory. It passes true as
 * loadDir's second argument, where the item and tag click listeners pass false.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.LoadMoreListener;

final class NetManagerRefreshCallback implements LoadMoreListener {
    final ResNetManagerActivity host;

    NetManagerRefreshCallback(ResNetManagerActivity activity) {
        super();
        this.host = activity;
    }

    @Override
    public final void onLoadMore() {
        this.host.loadDir(this.host.currentDir, true, "0");

    }
}
