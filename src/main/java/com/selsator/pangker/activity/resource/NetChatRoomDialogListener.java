/*
 * Runs the activity's edit-comment or cancel-share action for dialog flags 19 and 20, then
 * dismisses the share dialog in every case, so any other flag only closes it.
 */
package com.selsator.pangker.activity.resource;

import com.selsator.pangker.ui.DialogClickListener;

final class NetChatRoomDialogListener implements DialogClickListener {

	final NetChatRoomSearchActivity activity;

	NetChatRoomDialogListener(NetChatRoomSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(int flag) {
		switch (flag) {
		case 19:
			activity.editComment();
			break;
		case 20:
			activity.cancelShare();
			break;
		}
		activity.shareDialog.dismiss();
	}
}
