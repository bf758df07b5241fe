/*
 * Stores the long-pressed notice from the view's tag and shows the menu; the menu listeners then
 * act on activity.notice.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

import com.selsator.pangker.entity.NoticeInfo;

final class NoticeItemLongClickListener implements View.OnLongClickListener {

	final NoticeInfoActivity activity;

	NoticeItemLongClickListener(NoticeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View view) {
		activity.notice = (NoticeInfo) view.getTag();
		activity.showMenuDialog();
		// Consumes the long press, so no click follows it.
		return true;
	}
}
