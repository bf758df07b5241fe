/*
 * Posted on each user drag step; converts the bar percentage to a time and shows it through
 * updateProgress with dragOk true.
 */
package com.selsator.pangker.activity;

/**
 * 拖动进度条时更新时间显示
 */
final class SeekPostRunnable implements Runnable {
	final ProgressSeekListener owner;
	private final int progress;

	SeekPostRunnable(ProgressSeekListener service, int progress) {
		owner = service;
		this.progress = progress;
	}

	@Override
	public final void run() {
		long i;
		if (owner.owner.activity.currentMusic == null) {
			return;
		}
		// Network music uses its stored duration, local music the player's.
		if (owner.owner.activity.currentMusic.isNetMusic()) {
			i = owner.owner.activity.currentMusic.getDuration();
		} else {
			i = owner.owner.activity.musicServiceBinder.getPlayer().getDuration();
		}
		// For example, progress 25 and duration 200000 give 50000.
		long seekData = (int) ((progress / (float) 100) * i);
		owner.owner.activity.playerPanel.updateProgress(seekData, i, true);
	}
}
