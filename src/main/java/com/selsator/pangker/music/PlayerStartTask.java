package com.selsator.pangker.music;

final class PlayerStartTask implements Runnable {
	final MusicMediaPlayer player;

	PlayerStartTask(MusicMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// Runs the player's start step as a task, for posting to another thread or handler.
		MusicMediaPlayer.startPlayback(this.player);
	}
}
