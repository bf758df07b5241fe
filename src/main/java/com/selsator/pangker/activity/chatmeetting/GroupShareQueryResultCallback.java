/*
 * Handles one page of group shares from the server for the paged list. It first ends the
 * pull-to-refresh animation in every case, then either fills the adapter and moves the paging
 * offset on, or shows the load-more footer so the same page can be asked for again.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.QueryResGroupShareResult;

import mobile.json.JsonParser;

final class GroupShareQueryResultCallback implements SupportCallback {
	final GroupShareActivity activity;

	GroupShareQueryResultCallback(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void uiCallBack(Object obj, int caseKey) {
		activity.pullRefreshList.onRefreshComplete();
		// A response the activity's HttpResponseStatus rejects only offers load-more again.
		if (!activity.HttpResponseStatus(obj)) {
			activity.listHelper.showLoadMore();
		} else {
			QueryResGroupShareResult result = JsonParser.parse(obj.toString(), QueryResGroupShareResult.class);
			if (result != null && result.getErrorCode() == 1) {
				// Offset 0 marks a first page, which replaces the adapter's contents; any later
				// page is appended.
				if (activity.offset == 0)
					activity.adapter.setGroupshares(result.getResGroupShare());
				else
					activity.adapter.addGroupshares(result.getResGroupShare());
				// Passes the count now held by the adapter and the server's total to the list
				// helper, e.g. 20 loaded out of 45.
				activity.listHelper.update(activity.adapter.getCount(), result.getSumCount());
				// Only a page that arrived moves the offset, so a failed page is asked for again.
				GroupShareActivity.advanceOffset(activity);
			} else if (result != null && result.getErrorCode() == 0) {
				// Error code 0 shows the server message without the load-more footer.
				activity.showToast(result.getErrorMessage());
			} else {
				activity.listHelper.showLoadMore();
				activity.showToast(R.string.to_server_fail);
			}
		}
	}
}
