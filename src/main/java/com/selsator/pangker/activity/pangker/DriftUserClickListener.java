package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.view.View.OnClickListener;

import com.selsator.pangker.server.response.SimpleUserInfo;

/**
 * Asks to stop the drift of the single user whose row was clicked.
 */
final class DriftUserClickListener implements OnClickListener {
	private DriftUserActivity activity;
	
	DriftUserClickListener(DriftUserActivity activty) {
		super();
		this.activity = activty;
	}
	
	
	@Override
	public void onClick(View v) {
		// Clicks are ignored while a refresh is running, so the selection is never changed under a
		// load in progress.
		if (activity.pullRefreshList.isRefreshing()) {
			activity.showToast("正在加载，请稍后！");
			return;
		}
		// The list is cleared first, so exactly one user, the clicked one, is asked about.
		activity.selectedUsers.clear();
		SimpleUserInfo item = (SimpleUserInfo)v.getTag();
		activity.selectedUsers.add(item);
		DriftUserActivity.showConfirmDialog(activity);
	}
	
}
