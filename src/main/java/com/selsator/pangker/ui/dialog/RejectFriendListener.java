/*
 * Reject handler for a friend request. If the user is already a friend, the dialog just closes.
 * Otherwise, when OpenfireManager reports online, it sends an unsubscribe for the user; when
 * offline, it shows a toast instead. The dialog closes in both cases.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;
import android.widget.Toast;

import com.selsator.pangker.chat.OpenfireManager;

final class RejectFriendListener implements View.OnClickListener {
	private final String userId;
    final NoticeDialog noticeDialog;
	
	RejectFriendListener(NoticeDialog noticeDialog,String userId) {
		this.noticeDialog = noticeDialog;
		this.userId = userId;
	}

	public final void onClick(View v) {
		if (noticeDialog.app.isFriend(userId)) {
			noticeDialog.dismiss();
		} else {
			OpenfireManager openfireManager = noticeDialog.app.getOpenfireManager();
			if (openfireManager.isOnline()) {
				// 解除好友关系
				openfireManager.sendUnsubscribe(userId);
				String tag = noticeDialog.currentUser;
				String logMessage = "Del Friend::" + userId + " iOpenFireAccess.removeEntry,iOpenFireAccess.sendPacketDel";
			} else {
				Toast.makeText(noticeDialog.context, "您当前不在线，无法进行此操作", Toast.LENGTH_SHORT).show();
			}
			noticeDialog.dismiss();
		}
	}
}
