/*
 * Dismisses its stored notice dialog, then either resubmits the edit on confirm or finishes the
 * edit activity on cancel, so every answer closes the dialog and moves on.
 */
package com.selsator.pangker.activity.secret;

import android.app.Dialog;

import com.selsator.pangker.ui.dialog.DialogCallback;
import com.selsator.pangker.ui.dialog.NoticeDialog;

final class DialogResultListener implements DialogCallback {
	final SecretEditActivity activity;
	private final NoticeDialog dialog;

	DialogResultListener(SecretEditActivity activity, NoticeDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(Dialog dialog, boolean confirm) {
		this.dialog.dismiss();
		if (confirm == true) {
			activity.reSubmit();
		} else {
			activity.finish();
		}
	}
}
