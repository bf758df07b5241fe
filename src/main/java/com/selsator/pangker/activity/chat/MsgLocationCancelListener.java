/*
 * Receives the cancellation of a dialog and takes no action, so cancelling leaves the activity's
 * state as it was.
 */
package com.selsator.pangker.activity.chat;

import android.content.DialogInterface;

final class MsgLocationCancelListener implements DialogInterface.OnCancelListener {

	final MsgLoactionActivity activity;

	MsgLocationCancelListener(MsgLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
