/*
 * Applies DownloadFileHolder's transfer messages to its row: what 1 updates the progress bar from
 * a total and a completed size, and what 2 passes the state to showStatus.
 */
package com.selsator.pangker.downupload;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class DownloadProgressHandler extends Handler {
	final DownloadFileHolder owner;

	DownloadProgressHandler(DownloadFileHolder owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			// Example: completed 500 of total 2000 gives 25. A progress of 0 changes nothing. With
			// a total of 0, a completed size of 0 gives NaN, which casts to 0; a larger completed
			// size gives infinity, which casts to the largest int and hides the bar.
			int progress = (int) (1.0 * msg.arg2 / msg.arg1 * 100.0);
			if (progress > 0 && progress < 100) {
				owner.holder.progressBar.setVisibility(View.VISIBLE);
				owner.holder.progressBar.setProgress(progress);
			} else if (progress >= 100) {
				owner.holder.progressBar.setVisibility(View.GONE);
			}
		}
		if (msg.what == 2) {
			owner.showStatus(msg.arg1);
		}
	}
}
