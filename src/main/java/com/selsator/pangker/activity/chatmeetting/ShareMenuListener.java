package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.DialogClickListener;

final class ShareMenuListener implements
		DialogClickListener {
	
	
	ShareMenuListener(
			GroupShareActivity paramGroupShareActivity) {
		this.activity = paramGroupShareActivity;
	}

	/**
	 * 1 is SMS, 2 is Weibo, 3 is QR code and 4 copies a link; the menu is dismissed for every
	 * value.
	 */
	public final void onClick(int paramInt) {
		
		switch (paramInt) {
		case 1:
			GroupShareActivity.shareByMessage(activity);
			break;
		case 2:
			GroupShareActivity.shareByWeibo(activity);
			break;
		case 3:
			GroupShareActivity.shareByQrCode(activity);
			break;
		case 4:
			GroupShareActivity.shareByCopyLink(activity);
			break;
		}
		
		activity.shareMenuDialog.dismiss();

	}
	
	GroupShareActivity activity;
}
