/*
 * Closes shareDialog first, then maps item 1 to picture upload, 2 to text share, 3 to the user's
 * store and 4 to resource share. Any other index only closes the dialog.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.DialogClickListener;

/** Items of the "分享资源到直播室" menu, in the order of shareMenuItems. */
final class MenuSelectListener implements DialogClickListener {
	final ChatRoomMainActivity activity;

	MenuSelectListener(ChatRoomMainActivity chatRoomMainActivity) {
		activity = chatRoomMainActivity;
	}

	@Override
	public final void onClick(int i) {
		activity.shareDialog.dismiss();
		if (i == 1) {
			activity.openUploadPic();
		} else if (i == 2) {
			ChatRoomMainActivity.openTextGroupShare(activity);
		} else if (i == 3) {
			ChatRoomMainActivity.openUserStore(activity);
		} else if (i == 4) {
			ChatRoomMainActivity.openResShare(activity);
		}
	}
}
