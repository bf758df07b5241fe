/*
 * A buffer-ready callback, registered by GroupMusicPlayer through setErrorListener, that asks the
 * current player to schedule a load.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.music.BufferReadyListener;

final class PlayerRetryCallback implements BufferReadyListener {

	final GroupMusicPlayer owner;

	PlayerRetryCallback(GroupMusicPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onBufferReady() {
		owner.mediaPlayer.scheduleLoad();
	}

}
