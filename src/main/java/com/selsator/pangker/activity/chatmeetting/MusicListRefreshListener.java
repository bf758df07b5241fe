/*
 * Pull-to-refresh handler for the music list that loads nothing: each pull only ends the refresh
 * state of the activity's list at once.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.widget.ListView;

import com.selsator.pangker.ui.PullToRefreshBase;

final class MusicListRefreshListener implements
		com.selsator.pangker.ui.PullRefreshListener<ListView> {

	MusicListRefreshListener(
			GroupMusicActivity paramGroupMusicActivity) {
		this.activity = paramGroupMusicActivity;
	}

	public final void onRefresh(
			PullToRefreshBase<ListView> paramPullToRefreshBase) {
		this.activity.pullRefreshList.completeRefresh();
	}
	
	GroupMusicActivity activity;

}
