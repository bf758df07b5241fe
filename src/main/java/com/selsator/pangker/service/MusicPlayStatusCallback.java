/*
 * Buffer-ready callback that reports buffer status 1 through the event dispatcher, then schedules
 * the player to load.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.music.BufferReadyListener;

/**
 * 播放初始化状态反馈
 * 
 * 
 */
final class MusicPlayStatusCallback implements BufferReadyListener {
	final MusicService owner;

	MusicPlayStatusCallback(MusicService owner) {
		this.owner = owner;
	}

	@Override
	public final void onBufferReady() {
		owner.eventDispatcher.notifyBufferStatus(1);
		owner.mediaPlayer.scheduleLoad();
	}
}
