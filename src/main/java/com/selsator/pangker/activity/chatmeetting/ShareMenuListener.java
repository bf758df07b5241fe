package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.DialogClickListener;

final class ShareMenuListener implements
		DialogClickListener {
	
	
	ShareMenuListener(
			GroupShareActivity paramGroupShareActivity) {
		this.activity = paramGroupShareActivity;
	}

	/**
	 * The share sources of the room: 1 uploads a photo, 2 posts a notice, 3 takes a resource from
	 * the user's store and 4 from the shared resources; the menu is dismissed for every value.
	 */
	public final void onClick(int paramInt) {
		
		switch (paramInt) {
		case 1:
			GroupShareActivity.startUploadPicture(activity);
			break;
		case 2:
			GroupShareActivity.startTextShare(activity);
			break;
		case 3:
			GroupShareActivity.startUserStore(activity);
			break;
		case 4:
			GroupShareActivity.startResShare(activity);
			break;
		}
		
		activity.menuDialog.dismiss();

	}
	
	GroupShareActivity activity;
}
