/*
 * Finishes the activity passed as dialogActivity when the dialog is confirmed; declining does
 * nothing.
 */
package com.selsator.pangker.activity.chat;

import android.app.Activity;
import android.app.Dialog;

import com.selsator.pangker.ui.dialog.DialogCallback;

final class SmsFinishDialogListener implements DialogCallback {

	final SmsActivity activity;
	/**
	 * May be a different Activity from the SmsActivity field; only this one is finished.
	 */
	private final Activity dialogActivity;

	SmsFinishDialogListener(SmsActivity activity, Activity dialogActivity) {
		this.activity = activity;
		this.dialogActivity = dialogActivity;
	}

	@Override
	public void onClick(Dialog dialog, boolean confirm) {
		if (confirm) {
			dialogActivity.finish();
		}
	}
}
