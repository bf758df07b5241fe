/*
 * Handles clicks on the chat screen's buttons by comparing the clicked view with the activity's
 * fields. Back, the user menu and the speaker toggle are separate ifs; the other buttons form one
 * chain in which at most one branch runs. Sending a touch is gated by contactDao.canTouch and a 10
 * s wait between sends. After the chain the tool panel is hidden, unless a branch returned early.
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

final class TalkClickListener implements View.OnClickListener {
	final MsgTalkActivity activity;

	TalkClickListener(MsgTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// 返回
		if (activity.mActionbarBack == v) {
			activity.hideSoftInput(activity.messageInput);
			activity.finish();
			// Besides finishing this instance, the activity stack manager is also asked to finish
			// activities of this class.
			activity.mApplication.getActivityStackManager().finishActivities(MsgTalkActivity.class);
		}
		// 菜单按钮
		if (v == activity.mActionbarImageMenu) {
			activity.showUserMenu();
		}
		// 喇叭设置按钮
		if (v == activity.mActionbarCustomAction) {
			// The setting is read per user under SPEAKER_MODEL_KEY plus myUserId, defaulting to
			// true, and the opposite of that value is passed to setPlayModel.
			boolean value = activity.getSharedPreferencesUtil().getBoolean("SPEAKER_MODEL_KEY" + activity.myUserId, Boolean.TRUE);
			activity.setPlayModel(!value);
		}
		if (v == activity.sendButton) {
			activity.sendTextMessage(activity.messageInput.getText().toString().trim());
		} else if (v == activity.expressionButton) {
			// 表情
			if (activity.emoView.getVisibility() == View.VISIBLE) {
				activity.emoView.setVisibility(View.GONE);
			} else {
				activity.emoView.show();
			}
			activity.hideSoftInput(v);
		} else if (v == activity.touchButton) {
			if (activity.contactDao.canTouch()) {
				ChatMessage touchMessage;
				long currTime = new Date().getTime();
				long delay = currTime - activity.lastSendTime;
				// Example: a last send at 5000 ms and a tap at 12000 ms gives 7000, which is not
				// above 10000, so only a toast appears.
				if (delay > 10000) {
					if (!activity.mApplication.getOpenfireManager().isLoggedIn()) {
						touchMessage = activity.createTouchMessage(activity.getString(R.string.chat_touch), 0);
					} else {
						touchMessage = activity.createTouchMessage(activity.getString(R.string.chat_touch), 2);
					}
					// Only a message saved with an id above 0 is sent and marked through
					// contactDao; only then is lastSendTime moved, which restarts the 10 s wait.
					if (touchMessage.getId() > 0) {
						activity.mApplication.getOpenfireManager().sendTouch(activity.myUserId, activity.talkUser.getUserId(), touchMessage.getId());
						activity.contactDao.markTouched();
						activity.lastSendTime = currTime;
					}
					// The list refresh is posted 100 ms later, whether or not the touch was saved.
					activity.getUiHandler().postDelayed(new TalkTouchDelayTask(this), 100);
				} else {
					activity.showToast("您的touch太过频繁,请间隔10s~");
				}
				activity.chatToolView.hide();
			} else {
				activity.showToast("您每天只能碰十次！今天已经不能碰了！");
			}
		} else if (v == activity.actionsButton) {
			activity.chatTypeButton.setBackgroundResource(R.drawable.btn_voice_selector);
			activity.msgReceiver.setVoiceMode(false);
			if (activity.chatToolView.getVisibility() == View.VISIBLE) {
				activity.chatToolView.hide();
			} else {
				activity.chatToolView.show();
				activity.emoView.hide();
			}
			activity.hideSoftInput(v);
			// Returning here skips the final hide, so a tool panel that was just shown stays open.
			return;
		} else if (v == activity.locationButton) {
			if (!activity.mApplication.getOpenfireManager().isLoggedIn()) {
				activity.showToast(R.string.not_logged_cannot_sendmessage);
				// A logged-out user gets a toast, and this return also skips the final hide.
				return;
			}
			Intent intent2 = new Intent(activity, MsgLoactionActivity.class);
			activity.startActivityForResult(intent2, 258);
		} else if (v == activity.phoneButton) {
			if (!activity.mApplication.getOpenfireManager().isLoggedIn()) {
				activity.showToast(R.string.not_logged_cannot_sendmessage);
				return;
			}
			activity.preparePhotoOptions();
			activity.showOptionsDialog("发送图片", activity.dialogOptions);
		} else if (v == activity.fileButton) {
			if (!activity.mApplication.getOpenfireManager().isLoggedIn()) {
				activity.showToast(R.string.not_logged_cannot_sendmessage);
				return;
			}
			// Once the adapter counts more than 100 sent files, the file dialog is replaced by a
			// limit toast.
			if (activity.messageAdapter.countSentFiles() <= 100) {
				activity.showDialog(257);
			} else {
				activity.showToast("发送超出限度，请稍后再发送!");
			}
		} else if (v == activity.chatTypeButton) {
			// Toggles voice mode on msgReceiver. Entering voice mode also closes the keyboard and
			// both panels.
			if (activity.msgReceiver.voiceMode) {
				activity.chatTypeButton.setBackgroundResource(R.drawable.btn_voice_selector);
				activity.msgReceiver.setVoiceMode(false);
			} else {
				activity.chatTypeButton.setBackgroundResource(R.drawable.btn_keyboard_selector);
				activity.msgReceiver.setVoiceMode(true);
				activity.hideSoftInput(v);
				activity.emoView.hide();
				activity.chatToolView.hide();
			}
		} else if (v == activity.recommendButton) {
			Intent intent = new Intent(activity, ResUserStoreActivity.class);
			
			List<UserItem> selected = new ArrayList<UserItem>();
			selected.add(activity.talkUser);
			// The partner is passed as a one-item list, with START_TYPE 2 and the current user's
			// id and name as home_userinfo.
			intent.putExtra("selectedUser", (Serializable)selected);
			intent.putExtra("START_TYPE", 2);
			
			UserItem home_userinfo=new UserItem();
			home_userinfo.setUserId(activity.mApplication.getUserId2());
			home_userinfo.setUserName(activity.mApplication.getUserName());
			intent.putExtra("home_userinfo", home_userinfo);
			activity.startActivity(intent);
		}
		activity.chatToolView.hide();
	}
}
