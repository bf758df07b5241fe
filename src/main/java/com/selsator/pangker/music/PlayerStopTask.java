package com.selsator.pangker.music;

final class PlayerStopTask implements Runnable {
	final MusicMediaPlayer player;

    PlayerStopTask(MusicMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// Plays the cache file again from its start, posted once enough is buffered or after an error.
		this.player.restartFromCacheFile();
	}
}
