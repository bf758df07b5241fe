/*
 * Accept-button handler for a friend request. If the user is already a friend, the dialog just
 * closes. Otherwise it starts PangkerService with an intent naming the presence action and the
 * user id, then closes.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.service.PangkerService;

final class AddFriendClickListener implements View.OnClickListener {
	private final String userId;
	final NoticeDialog noticeDialog;
	
	AddFriendClickListener(NoticeDialog noticeDialog, String userId) {
		this.noticeDialog = noticeDialog;
		this.userId = userId;
	}
	
	public final void onClick(View v) {
		if (noticeDialog.app.isFriend(userId)) {
			noticeDialog.dismiss();
		} else {
			// The intent names the service class directly and carries the action and the target
			// user id as two string extras.
			Intent intent = new Intent(noticeDialog.context, PangkerService.class);
			intent.putExtra("SERVICE_INTENT", "PRESENCE_INTENT");
			intent.putExtra("PRESENCE_INTENT_USERID", userId);
			noticeDialog.context.startService(intent);
			noticeDialog.dismiss();
		}
	}
}
