/*
 * Handles the answer to a dialog about one notice: declining sets its status to 0, saves it and
 * refreshes the list, while confirming finishes the activity.
 */
package com.selsator.pangker.activity.chat;

import android.app.Dialog;

import com.selsator.pangker.entity.NoticeInfo;
import com.selsator.pangker.ui.dialog.DialogCallback;

final class NoticeCloseConfirmListener implements DialogCallback {

	final NoticeInfoActivity activity;
	private final NoticeInfo info;

	NoticeCloseConfirmListener(NoticeInfoActivity activity, NoticeInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(Dialog dialog, boolean confirm) {
		if (!confirm) {
			// The same NoticeInfo object is changed, saved through noticeDao and then redrawn
			// through notifyDataSetChanged.
			info.setStatus(0);
			activity.noticeDao.updateNotice(info);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.finish();
		}
	}
}
