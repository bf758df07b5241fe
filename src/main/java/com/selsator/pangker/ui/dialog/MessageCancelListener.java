/*
 * Cancel listener for MessageChooseDialog. It dismisses, then passes false to the callback stored
 * by the last showMessage call, if any.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class MessageCancelListener implements android.view.View.OnClickListener {

	final MessageChooseDialog mcd;

	public void onClick(View v) {
		mcd.dismiss();
		if (mcd.callback != null) {
			mcd.callback.buttonResult(false);
		}
	}

	MessageCancelListener(MessageChooseDialog mcd) {
		this.mcd = mcd;
	}
}
