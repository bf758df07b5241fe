/*
 * Handles the server reply to a room entry check: the response text is parsed as JSON into a
 * GroupEnterCheckResult, and on success the returned group is entered.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.GroupEnterCheckResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.util.CommonUtil;

import mobile.json.JsonParser;

final class RelativesManagerGroupCheckCallback implements SupportCallback {
	private RelativesManagerActivity activity;
	
	RelativesManagerGroupCheckCallback(RelativesManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void uiCallBack(Object supportResponse, int eventType) {
		String response = supportResponse == null ? null : supportResponse.toString();
		GroupEnterCheckResult checkResult = JsonParser.fromJson(response,
				GroupEnterCheckResult.class);
		// Three outcomes. A missing result or an error code other than 1 shows the generic failure
		// string, code 1 without a group shows a query-failed toast, and code 1 with a group
		// enters it.
		if (checkResult != null) {
			if (checkResult.getErrorCode() == 1) {
				UserGroup userGroup = checkResult.getUserGroup();
				if (userGroup != null) {
					userGroup.setRoleInfo(checkResult.getRoleInfo());
					userGroup.setLastVisitTime(CommonUtil.getCompactTimestamp());
					activity.enterChatRoom(userGroup);
				} else {
					activity.showToast("查询失败,还无法登录该直播室!");
				}
			} else {
				activity.showToast(R.string.return_value_999);
			}
		} else {
			activity.showToast(R.string.return_value_999);
		}
		
	}
	
}
