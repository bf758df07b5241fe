/*
 * Opens the resend confirmation dialog for a FileTransferItem; the answer goes to
 * RetryConfirmCallback, which reaches the item through this listener's owner field.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.ui.dialog.PangkerDialog;

final class RetryClickListener implements View.OnClickListener {
	final FileTransferItem owner;

	RetryClickListener(FileTransferItem item) {
		owner = item;
	}

	@Override
	public final void onClick(View v) {
		new PangkerDialog(new RetryConfirmCallback(this), owner.activity)
				.showSimpleDialog("\u786e\u5b9a\u91cd\u65b0\u53d1\u9001\u6b64\u6d88\u606f?", false);
	}
}
