/*
 * Confirm listener for MessageChooseDialog. It dismisses, then passes true to the stored callback,
 * if one was set.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class MessageConfirmListener implements android.view.View.OnClickListener {

	final MessageChooseDialog mcd;

	public void onClick(View v) {
		mcd.dismiss();
		if (mcd.callback != null) {
			mcd.callback.buttonResult(true);
		}
	}

	MessageConfirmListener(MessageChooseDialog mcd) {
		this.mcd = mcd;
	}

}
