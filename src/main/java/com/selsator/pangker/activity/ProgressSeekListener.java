/*
 * Tracks user drags on the seek bar. Each user change posts a SeekPostRunnable to refresh the time
 * label, and releasing the bar sends one seek command to MusicService with the last user progress.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.widget.SeekBar;

import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.service.MusicService.PlayControl;

/**
 * 进度条监听
 * 
 */
final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

	final PlayerControls owner;
	private int lastProgress;

	ProgressSeekListener(PlayerControls owner) {
		this.owner = owner;
		lastProgress = 0;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			lastProgress = progress;
			owner.activity.handler.post(new SeekPostRunnable(this, progress));
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		// While this is true, updates from the periodic updater leave the labels and bar alone.
		owner.dragging = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		owner.dragging = false;
		Intent intent = new Intent(owner.activity, MusicService.class);
		// Progress is the 0 to 100 bar value, not a time.
		intent.putExtra("control", PlayControl.MUSIC_PLAYER_SEEK);
		intent.putExtra("progress", lastProgress);
		owner.activity.startService(intent);
	}

}
