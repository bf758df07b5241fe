/*
 * Pull-to-refresh handler for the relatives list in ShowRelativeActivity; every pull calls the
 * activity's static refreshRelatives with the activity.
 */
package com.selsator.pangker.activity.pangker;

import android.widget.ListView;

import com.selsator.pangker.ui.OnRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class ShowRelativeRefreshListener implements OnRefreshListener<ListView> {
	private ShowRelativeActivity activity;
	
	ShowRelativeRefreshListener(ShowRelativeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		ShowRelativeActivity.refreshRelatives(activity);
	}
	
}
