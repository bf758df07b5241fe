/*
 * Links a DialogSupportTask's loading dialog to the task: cancelling the dialog calls
 * cancel(true), which may interrupt the worker thread.
 */
package com.selsator.pangker.server;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final DialogSupportTask task;

	DialogCancelListener(DialogSupportTask asyncTask) {
		task = asyncTask;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
