/*
 * Handles the server reply to the group-enter check sent by NoticeDialog.joinChatRoom. Replies
 * that checkResponse rejects are dropped here, because it has already shown their toast. A parsed
 * error code 1 with a group stamps role info and the current compact timestamp on the group, then
 * opens the chat room. Code 1 without a group, or code 0, toasts a message; a null parse or any
 * other code toasts a generic failure string.
 */
package com.selsator.pangker.ui.dialog;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.GroupEnterCheckResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.util.CommonUtil;

import mobile.json.JsonParser;

final class GroupEnterCallback implements SupportCallback {
	final NoticeDialog nd; 
	
	GroupEnterCallback(NoticeDialog nd) {
		this.nd = nd;
	}
	
	public final void uiCallBack(Object response, int functionId) {
		if (nd.checkResponse(response)) {
			GroupEnterCheckResult createResult = 
				JsonParser.fromJson(response.toString(), GroupEnterCheckResult.class);
			if (createResult != null 
					&& createResult.getErrorCode() == 1) {
				UserGroup group = createResult.getUserGroup();
				if (group != null) {
					group.setRoleInfo(createResult.getRoleInfo());
					group.setLastVisitTime(CommonUtil.getCompactTimestamp());
					nd.enterChatRoom(group);
				} else {
					nd.showToastText("查询失败,还无法登录该直播室!");
				}
			} else if (createResult != null 
					&& createResult.getErrorCode() == 0) {

				nd.showToastText(createResult.getErrorMessage());

			} else {
				nd.showToast(R.string.return_value_999);
			}
		}
	}

}
