/*
 * Pull-to-refresh callback that, on every pull, calls loadMoreAccept() and then
 * requestAcceptList("") on the activity, in that order.
 */
package com.selsator.pangker.activity.resource;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class RecommendRefreshListener2 implements PullRefreshListener<ListView> {
    final ResRecommendActivity activity;

    RecommendRefreshListener2(ResRecommendActivity activity) {//定义接收的对象
        this.activity = activity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.loadMoreAccept();
        activity.requestAcceptList("");
    }
}
