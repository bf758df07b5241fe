/*
 * On pull to refresh, asks the blacklist screen to send request type 1 with code 9040 and a null
 * user id, unlike the per-user type 2 request.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.widget.ListView;

import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class BlackRefreshListener implements PullRefreshListener<ListView> {
	final GroupBlackActivity activity;

	BlackRefreshListener(GroupBlackActivity groupblackactivity) {
		activity = groupblackactivity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> pulltorefreshbase) {
		activity.sendBlackRequest("1", null, 9040);
	}
}
