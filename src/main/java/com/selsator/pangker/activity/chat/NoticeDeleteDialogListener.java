/*
 * Deletes the current notice when choice 0 is picked from the menu; the menu is dismissed for
 * every choice.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.DialogClickListener;

final class NoticeDeleteDialogListener implements DialogClickListener {

	final NoticeInfoActivity activity;

	NoticeDeleteDialogListener(NoticeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int which) {
		if (which == 0)
			activity.deleteNotice();

		activity.menuDialog.dismiss();
	}
}
