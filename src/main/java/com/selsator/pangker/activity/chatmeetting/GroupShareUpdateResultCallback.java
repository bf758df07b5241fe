/*
 * Handles the server reply to an update of the activity's current group share.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.BaseResult;

import mobile.json.JsonParser;

final class GroupShareUpdateResultCallback implements SupportCallback {
	final GroupShareActivity activity;

	GroupShareUpdateResultCallback(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void uiCallBack(Object obj, int caseKey) {
		if (activity.HttpResponseStatus(obj)) {
			BaseResult baseResult = JsonParser.parse(obj.toString(), BaseResult.class);
			if (baseResult == null) {
				activity.showToast(R.string.to_server_fail);
			} else {
				// Error code 1 removes the current share from the adapter; the server message is
				// shown whatever the code.
				if (baseResult.getErrorCode() == 1)
					activity.adapter.removeGroupshare(activity.groupShare);
				activity.showToast(baseResult.getErrorMessage());
			}
		}
	}
}
