/*
 * Dispatches clicks on the user-menu screen for the user in userItem: editing the remark, opening
 * the user's web side, recommending the user, viewing message history, setting the chat
 * background, and blacklisting.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.chat.MsgHistoryActivity;
import com.selsator.pangker.activity.contact.UserSelectActivity;
import com.selsator.pangker.activity.root.ChatBackgroudSetActivity;
import com.selsator.pangker.ui.dialog.InputDialog;

final class UserInfoMenuClickListener implements View.OnClickListener {
	final UserInfoMenuActivity activity;

	UserInfoMenuClickListener(UserInfoMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.remarkLayout) {
			InputDialog remarkDialog = new InputDialog(activity);
			remarkDialog.limitLines(1);
			// The remark editor is limited to one line, opens on the user's available name, and
			// saves through RemarkInputListener.
			remarkDialog.showWithHintRes(R.string.user_dialog_remark, activity.userItem.getAvailableName(), R.string.user_dialog_remark,
					18, new RemarkInputListener(this));
		} else if (v == activity.websiteLayout) {
			// Opening one's own web side is refused with a toast. For another user, the id, name
			// and sign are passed, and the result returns under request code 288.
			if (activity.userItem.getUserId().equals(activity.mApplication.getUserId2())) {// 查看自己通知
				activity.showToast(R.string.user_webside_notice_yourself);
			} else {
				Intent intent = new Intent(activity, UserWebSideActivity.class);
				intent.putExtra("userid", activity.userItem.getUserId());
				intent.putExtra("username", activity.userItem.getUserName());
				intent.putExtra("usersign", activity.userItem.getSign());
				intent.putExtra("START_FORM", 11);
				// The launching class is sent as this listener's simple name,
				// UserInfoMenuClickListener, not the activity's.
				intent.putExtra("START_ACTIVITY_INTENT_FROMCALSS", this.getClass().getSimpleName());
				activity.startActivityForResult(intent, 288);
			}
		} else if (v == activity.recommendLayout) {
			Intent intent = new Intent();
			// The whole userItem travels as an extra, which requires it to be Serializable or
			// Parcelable.
			intent.putExtra("home_userinfo", activity.userItem);
			intent.putExtra("INTENT_SELECT", 16);
			intent.setClass(activity, UserSelectActivity.class);
			activity.startActivity(intent);
		} else if (v == activity.msgHistoryLayout) {
			Intent intent = new Intent(activity, MsgHistoryActivity.class);
			intent.putExtra("userinfo", activity.userItem);
			activity.startActivity(intent);
		} else if (v == activity.talkBackgroundLayout) {
			Intent intent = new Intent(activity, ChatBackgroudSetActivity.class);
			// The background screen is started for a result with request code 257.
			activity.startActivityForResult(intent, 257);
		} else if (v == activity.blacklistButton) {
			// Same checks as BlacklistCheckListener: the own id and an already blocked id are
			// refused with a toast before the confirm prompt.
			if (activity.userItem.getUserId().equals(activity.mApplication.getUserId2())) {
				activity.showToast("不能添加自己到黑名单!");
				return;
			}
			if (activity.mApplication.isInBlockedList(activity.userItem.getUserId())) {
				activity.showToast(R.string.tip_blacklist_exist);
				return;
			}
			UserInfoMenuActivity.confirmAddBlacklist(activity);
		}
	}
}
