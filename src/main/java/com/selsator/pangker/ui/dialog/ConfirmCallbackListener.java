/*
 * Confirm listener used by NoticeDialog.showConfirm. It passes true to the optional callback
 * before dismissing, so the callback runs while the dialog is still showing.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class ConfirmCallbackListener implements View.OnClickListener {
	final NoticeDialog nd; 
	private final DialogCallback callback;
	
	ConfirmCallbackListener(NoticeDialog nd, DialogCallback callback) {
		this.nd = nd;
		this.callback = callback;
	}
	
	public void onClick(View v) {
		if (callback != null)
			callback.onClick(nd, true);
		nd.dismiss();

	}
}
