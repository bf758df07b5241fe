/*
 * Unregisters its ProgressTask from the activity's lifecycle callbacks, and dismisses the dialog
 * only while the dialog still has a window.
 */
package com.selsator.pangker.activity.gallery;

final class DismissProgressRunnable implements Runnable {

	final ProgressTask owner;

	DismissProgressRunnable(ProgressTask progressTask) {
		this.owner = progressTask;
	}

	public final void run() {
		this.owner.activity.removeLifecycleListener(this.owner);
		if (owner.progressDialog.getWindow() != null)
			owner.progressDialog.dismiss();
	}
}
