/*
 * Runs a task while tying a progress dialog to the activity's lifecycle. The constructor registers
 * the task as a listener; pausing shows the dialog and stopping hides it. DismissProgressRunnable
 * unregisters the task and closes the dialog.
 */
package com.selsator.pangker.activity.gallery;

import android.app.ProgressDialog;
import android.os.Handler;

import com.selsator.pangker.activity.MonitoredActivity;
import com.selsator.pangker.activity.StatusCallbackAdapter;

final class ProgressTask extends StatusCallbackAdapter implements Runnable {
	final MonitoredActivity activity;
	final ProgressDialog progressDialog;
	private final Runnable dismissTask;
	private final Handler handler;
	private final Runnable task;

	public ProgressTask(final MonitoredActivity activity, Runnable task,
			ProgressDialog progressDialog, Handler handler) {
		this.dismissTask = (new DismissProgressRunnable(this));
		this.activity = activity;
		this.progressDialog = progressDialog;
		this.task = task;
		this.activity.addLifecycleListener(this);
		this.handler = handler;
	}

	@Override
	public final void onPlay() {
		// It dismisses at once and drops any dismiss already posted, so the dismiss does not run a
		// second time.
		this.dismissTask.run();
		this.handler.removeCallbacks(this.dismissTask);
	}

	@Override
	public final void onPause() {
		this.progressDialog.show();
	}

	@Override
	public final void onStop() {
		this.progressDialog.hide();
	}

	@Override
	public final void run() {
		try {
			task.run();
			return;
		} finally {
			this.handler.post(this.dismissTask);
		}
	}

}
