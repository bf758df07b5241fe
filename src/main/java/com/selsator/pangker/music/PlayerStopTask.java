package com.selsator.pangker.music;

final class PlayerStopTask implements Runnable {
	final MusicMediaPlayer player;

    PlayerStopTask(MusicMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// Runs the player's stop step as a task, for posting to another thread or handler.
		MusicMediaPlayer.stopPlayback(this.player);
	}
}
