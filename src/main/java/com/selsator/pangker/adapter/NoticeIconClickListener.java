/*
 * Opens the profile of a notice's user when its icon is tapped, by casting the adapter's context
 * to NoticeInfoActivity. The adapter therefore has to be built with that activity as its context.
 */
package com.selsator.pangker.adapter;

import android.view.View;

import com.selsator.pangker.activity.chat.NoticeInfoActivity;
import com.selsator.pangker.entity.NoticeInfo;

final class NoticeIconClickListener implements View.OnClickListener {
	
	final NoticeAdapter2 adapter;
	private final NoticeInfo notice;
	
	NoticeIconClickListener(NoticeAdapter2 adapter, NoticeInfo notice) {
		this.adapter = adapter;
		this.notice = notice;
	}
	
	@Override
	public void onClick(View v) {
		((NoticeInfoActivity) adapter.context).openUserProfile(notice);
	}
	
}
