/*
 * Links a CancelableSupportTask's loading dialog to the task: cancelling the dialog calls
 * cancel(true), so the result is never delivered.
 */
package com.selsator.pangker.server;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener {
	final CancelableSupportTask task;

	TaskCancelListener(CancelableSupportTask asyncTask) {
		task = asyncTask;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
