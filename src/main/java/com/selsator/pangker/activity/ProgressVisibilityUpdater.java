/*
 * Runnable that toggles the player panel's buffering view and resets the progress display when the
 * view is shown.
 */
package com.selsator.pangker.activity;

import android.view.View;

final class ProgressVisibilityUpdater implements Runnable {

	private final MusicPlayActivity activity;
	/**
	 * A mode code, not a View visibility constant: 0 shows the buffer view, 1 hides it, and any
	 * other value leaves the panel untouched.
	 */
	private final int visibility;

	ProgressVisibilityUpdater(MusicPlayActivity activity, int visibility) {
		this.activity = activity;
		this.visibility = visibility;
	}

	@Override
	public final void run() {
		if (visibility == 0) {
			activity.playerPanel.bufferView.setVisibility(View.VISIBLE);
			// Each time the buffer view is shown, the progress bar and elapsed time restart at
			// zero.
			activity.playerPanel.progressBar.setProgress(0);
			activity.playerPanel.currentTimeView.setText("00:00");
			// Total time is reset only while the duration is still unknown (0).
			if (activity.playerPanel.duration == 0L) {
				activity.playerPanel.totalTimeView.setText("00:00");
			}
		} else if (visibility == 1) {
			activity.playerPanel.bufferView.setVisibility(View.GONE);
		}

	}
}
