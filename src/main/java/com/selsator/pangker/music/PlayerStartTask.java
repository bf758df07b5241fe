package com.selsator.pangker.music;

final class PlayerStartTask implements Runnable {
	final MusicMediaPlayer player;

	PlayerStartTask(MusicMediaPlayer player) {
		this.player = player;
	}

	@Override
	public final void run() {
		// Plays on from the cache file at the current position, posted when playback caught up with the download.
		this.player.resumeFromCacheFile();
	}
}
