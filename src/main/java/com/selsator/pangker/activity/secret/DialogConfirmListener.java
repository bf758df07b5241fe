/*
 * Closes the notice dialog it was built with, then finishes the second activity passed in, but
 * only on confirm.
 */
package com.selsator.pangker.activity.secret;

import android.app.Activity;
import android.app.Dialog;

import com.selsator.pangker.ui.dialog.DialogCallback;
import com.selsator.pangker.ui.dialog.NoticeDialog;

final class DialogConfirmListener implements DialogCallback {
	final SecretEditActivity activity;
	private final NoticeDialog dialog;
	private final Activity activity2;

	DialogConfirmListener(SecretEditActivity activity, NoticeDialog dialog, Activity activity2) {
		this.activity = activity;
		this.dialog = dialog;
		this.activity2 = activity2;
	}

	@Override
	public final void onClick(Dialog dialog, boolean confirm) {
		// The stored dialog is dismissed rather than the onClick argument, and dismissal happens
		// for both answers.
		this.dialog.dismiss();
		if (confirm == true) {
			this.activity2.finish();
		}
	}
}
