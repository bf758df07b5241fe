/*
 * Dialog callback that finishes the target activity only when the user confirms; a negative answer
 * leaves everything as it is.
 */
package com.selsator.pangker.activity.resource.upload;

import android.app.Activity;
import android.app.Dialog;

import com.selsator.pangker.ui.dialog.DialogCallback;

final class FinishOnConfirmListener implements DialogCallback {

	final UploadActivity activity;
	/**
	 * The activity to close, which may differ from the upload activity the listener was built
	 * with.
	 */
	private final Activity finishTarget;

	FinishOnConfirmListener(UploadActivity activity, Activity finishTarget) {
		this.activity = activity;
		this.finishTarget = finishTarget;
	}

	@Override
	public void onClick(Dialog dialog, boolean isOk) {
		if (isOk)
			finishTarget.finish();
	}
}
