/*
 * Acts on the notice menu: choice 0 marks the current notice as ignored.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.dialog.ItemClickCallback;

final class NoticeOptionDialogListener implements ItemClickCallback {

	final NoticeInfoActivity activity;

	NoticeOptionDialogListener(NoticeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		// A choice equal to menuItems.length, one past the last item, is skipped; any index other
		// than 0 does nothing.
		if (which != activity.menuItems.length) {
			switch (which) {
			case 0:
				activity.markIgnored(activity.notice);
				break;
			}
		}
	}
}
