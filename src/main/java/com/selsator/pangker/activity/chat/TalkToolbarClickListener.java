/*
 * Handles the chat toolbar buttons, each marked by an Integer tag from 0 to 5: emoji panel,
 * picture, camera, location, recommending the partner and touch. Picture and camera need the
 * partner to be a friend and the client to be logged in, location needs only the login, and a
 * failed check shows a toast and stops. Tags outside 0 to 5 do nothing, and a missing or
 * non-Integer tag fails at the cast.
 */
package com.selsator.pangker.activity.chat;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.ResUserStoreActivity;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.entity.UserItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class TalkToolbarClickListener implements View.OnClickListener {
	final MsgTalkActivity activity;

	TalkToolbarClickListener(MsgTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		switch ((Integer) v.getTag()) {

		case 0: // 表情
			if (activity.emoView.getVisibility() == View.VISIBLE) {
				activity.emoView.setVisibility(View.GONE);
			} else {
				activity.emoView.show();
			}
			// Opening or closing the emoji panel also hides the tool panel and the soft keyboard.
			activity.chatToolView.hide();
			activity.hideSoftInput(v);
			break;
		case 1: // 图片

			if (!activity.mApplication.isFriend(activity.talkUser.getUserId())) {
				activity.showToast(R.string.strange_cannot_use_function);
				break;
			}

			if (!activity.mApplication.getOpenfireManager().isLoggedIn()) {
				activity.showToast(R.string.not_logged_cannot_sendmessage);
				break;
			}
			// Once the adapter counts more than 100 sent files, the dialog is replaced by a limit
			// toast.
			if (activity.messageAdapter.countSentFiles() <= 100) {
				activity.showDialog(257);
			} else {
				activity.showToast("发送超出限度，请稍后再发送!");
			}
			break;
		case 2: // 拍照
			if (!activity.mApplication.isFriend(activity.talkUser.getUserId())) {
				activity.showToast(R.string.strange_cannot_use_function);
				break;
			}
			if (!activity.mApplication.getOpenfireManager().isLoggedIn()) {
				activity.showToast(R.string.not_logged_cannot_sendmessage);
				break;
			}
			activity.preparePhotoOptions();
			activity.showOptionsDialog("发送图片", activity.dialogOptions);
			break;
		case 3:
			if (!activity.mApplication.getOpenfireManager().isLoggedIn()) {
				activity.showToast(R.string.not_logged_cannot_sendmessage);
				break;
			}
			Intent intent2 = new Intent(activity, MsgLoactionActivity.class);
			activity.startActivityForResult(intent2, 258);
			break;
		case 4:// 推荐好友
			Intent intent = new Intent(activity, ResUserStoreActivity.class);
			
			List<UserItem> selected = new ArrayList<UserItem>();
			selected.add(activity.talkUser);
			intent.putExtra("selectedUser", (Serializable)selected);
			intent.putExtra("START_TYPE", 2);
			
			UserItem home_userinfo = new UserItem();
			home_userinfo.setUserId(activity.mApplication.getUserId2());
			home_userinfo.setUserName(activity.mApplication.getUserName());
			intent.putExtra("home_userinfo", home_userinfo);
			activity.startActivity(intent);
			break;
		case 5: // touch
			if (activity.contactDao.canTouch()) {
				ChatMessage touchMessage;
				long currTime = new Date().getTime();
				long delay = currTime - activity.lastSendTime;
				// Touches are limited to one per 10000 ms. A last send at 5000 and a tap at 12000
				// gives 7000, so only a toast is shown.
				if (delay > 10000) {
					if (!activity.mApplication.getOpenfireManager().isLoggedIn()) {
						touchMessage = activity.createTouchMessage(activity.getString(R.string.chat_touch), 0);
					} else {
						touchMessage = activity.createTouchMessage(activity.getString(R.string.chat_touch), 2);
					}
					// Only a saved message, with an id above 0, is sent and marked; only then does
					// the 10 s wait restart.
					if (touchMessage.getId() > 0) {
						activity.mApplication.getOpenfireManager().sendTouch(activity.myUserId, activity.talkUser.getUserId(), touchMessage.getId());
						activity.contactDao.markTouched();
						activity.lastSendTime = currTime;
					}
					// The list is refreshed right away here, whether or not the touch was saved.
					activity.refreshList();
				} else {
					activity.showToast("您的touch太过频繁,请间隔10s~");
				}
				// The tool panel closes after any touch attempt that passed the canTouch check.
				activity.chatToolView.hide();
			} else {
				activity.showToast("您每天只能碰十次！今天已经不能碰了！");
			}
			break;
		}
	}
}
