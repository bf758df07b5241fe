/*
 * Runnable that sets the player's secondary progress to a value fixed at construction, applied
 * when run is called.
 */
package com.selsator.pangker.activity;

final class SecondaryProgressUpdater implements Runnable {

	private final MusicPlayActivity activity;
	private final int progress;

	SecondaryProgressUpdater(MusicPlayActivity activity, int progress) {
		this.activity = activity;
		this.progress = progress;
	}

	@Override
	public final void run() {
		activity.playerPanel.progressBar.setSecondaryProgress(progress);
	}
}
