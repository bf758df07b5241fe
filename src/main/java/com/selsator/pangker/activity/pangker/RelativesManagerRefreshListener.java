/*
 * Pull-to-refresh handler for the relatives manager list; each pull calls the activity's static
 * refreshRelatives helper, passing the activity itself.
 */
package com.selsator.pangker.activity.pangker;

import android.widget.ListView;

import com.selsator.pangker.ui.OnRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;

final class RelativesManagerRefreshListener implements OnRefreshListener<ListView> {
	private RelativesManagerActivity activity;
	
	RelativesManagerRefreshListener(RelativesManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		RelativesManagerActivity.refreshRelatives(activity);
	}
	
}
