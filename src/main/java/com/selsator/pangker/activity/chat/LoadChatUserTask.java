/*
 * Loads the chat partner's profile off the UI thread and shows the partner's name in the action
 * bar title. doInBackground asks VCardManager for the user by talkUserId and device id.
 * onPostExecute runs on the UI thread, stores the result as talkUser and sets the title.
 */
package com.selsator.pangker.activity.chat;

import android.os.AsyncTask;

import com.selsator.pangker.chat.VCardManager;
import com.selsator.pangker.entity.UserItem;

final class LoadChatUserTask extends AsyncTask<Object, Object, Object> {
	final MsgTalkActivity activity;

	private LoadChatUserTask(MsgTalkActivity activity) {
		this.activity = activity;
	}

	LoadChatUserTask(MsgTalkActivity activity, byte unused) {
		this(activity);
	}

	@Override
	protected Object doInBackground(Object... params) {
		UserItem u = new UserItem();
		VCardManager vcardManager = new VCardManager(activity);
		u = vcardManager.getUserItem(activity.talkUserId, activity.mApplication.getClientDeviceId());
		// The fallback keeps talkUser non-null by building it from the id, name and sign the
		// activity already holds.
		if (u == null) {
			// 如果未查询到好友信息，则手动封装
			u = new UserItem();
			u.setUserId(activity.talkUserId);
			u.setUserName(activity.talkUserName);
			u.setSign(activity.talkUserSign);
		}
		return u;
	}

	@Override
	protected void onPostExecute(Object result) {
		UserItem result2 = (UserItem) result;
		super.onPostExecute(result2);
		activity.talkUser = result2;
		activity.mActionbarTitle.setText(activity.talkUser.getAvailableName() + " ");
	}
}
