/*
 * Posted by ProgressUpdater to the activity handler; hands the player's position and the updater's
 * duration to updateProgress with dragOk false.
 */
package com.selsator.pangker.activity;

/**
 * 更新播放进度
 * */
final class ProgressPostRunnable implements Runnable {
	final ProgressUpdater owner;

	ProgressPostRunnable(ProgressUpdater service) {
		owner = service;
	}

	public final void run() {
		if (owner.activity.musicServiceBinder.getPlayer() != null) {
			long currentPosition = owner.activity.musicServiceBinder.getPlayer().getCurrentPosition();

			// Positions beyond the duration show as 0, as does any position while the duration is
			// still 0.
			if (currentPosition > owner.duration) {
				currentPosition = 0;
			}
			owner.activity.playerPanel.updateProgress(currentPosition, owner.duration, false);
		}
	}
}
