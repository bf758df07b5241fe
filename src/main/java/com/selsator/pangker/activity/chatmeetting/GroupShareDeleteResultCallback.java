/*
 * Handles the server reply to deleting one group share, keeping that share from construction so it
 * can be removed from the list adapter when the reply reports success.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.ResGroupshare;

import mobile.json.JsonParser;

final class GroupShareDeleteResultCallback implements SupportCallback {
	final GroupShareActivity activity;
	private final ResGroupshare groupShare;

	GroupShareDeleteResultCallback(GroupShareActivity activity, ResGroupshare groupShare) {
		this.activity = activity;
		this.groupShare = groupShare;
	}

	@Override
	public final void uiCallBack(Object obj, int caseKey) {
		// A null reply is ignored without any message.
		if (obj != null) {
			BaseResult baseResult = JsonParser.parse(obj.toString(), BaseResult.class);
			if (baseResult == null) {
				activity.showToast(R.string.to_server_fail);
			} else if (baseResult.getErrorCode() == 1) {
				activity.adapter.removeGroupshare(groupShare);
			} else {
				activity.showToast(baseResult.getErrorMessage());
			}
		}
	}
}
