/*
 * Adds an incoming notice to the list when it belongs to the current user and matches the notice
 * type the activity shows.
 */
package com.selsator.pangker.activity.chat;

import android.os.Handler;
import android.os.Message;

import com.selsator.pangker.entity.NoticeInfo;

/**
 * Notify current view for new message comes.
 */
final class NoticeInfoHandler extends Handler {

	final NoticeInfoActivity activity;

	/**
	 * Uses the Looper of the thread that creates it, so that thread must have one.
	 */
	NoticeInfoHandler(NoticeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		NoticeInfo notice = (NoticeInfo) message.obj;
		// Null objects and notices for other users or other types are dropped; currentUserId must
		// not be null.
		if (notice != null && activity.currentUserId.equals(notice.getUserId())) {
			if (activity.noticeType == notice.getMsgType()) {
				activity.adapter.addNotice(notice);
			}
		}
	}
}
