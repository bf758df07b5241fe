/*
 * Reads the NoticeInfo stored as the clicked view's tag, keeps it as the current notice and opens
 * the profile for it.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

import com.selsator.pangker.entity.NoticeInfo;

final class NoticeItemClickListener implements View.OnClickListener {

	final NoticeInfoActivity activity;

	NoticeItemClickListener(NoticeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Relies on the view's tag being a NoticeInfo; any other tag type throws
		// ClassCastException.
		activity.notice = (NoticeInfo) view.getTag();
		activity.openUserProfile(activity.notice);
	}
}
