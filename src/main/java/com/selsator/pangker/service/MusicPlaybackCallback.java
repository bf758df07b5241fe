/*
 * Switches playback to a locally cached file and marks the current track as using the local cache.
 * If the file was already buffered, playback restarts from the file's start. Otherwise the player
 * is rebuilt on the file and seeked back to the saved position, so listening continues where it
 * was. Exceptions are caught; most are sent to the crash handler.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.music.LocalBufferListener;

import java.io.FileNotFoundException;
import java.io.IOException;

final class MusicPlaybackCallback implements LocalBufferListener {
	final MusicService owner;

	MusicPlaybackCallback(MusicService owner) {
		this.owner = owner;
	}

	@Override
	public final void onLocalBuffered(String filePath, boolean hasLocalBuffed) {
		try {
			owner.currentMusic.setUseLocalCache(true);
			if (hasLocalBuffed) {
				owner.eventDispatcher.notifyBufferStatus(1);
				owner.mediaPlayer.reset();
				owner.mediaPlayer.setDataSource(filePath);
				String log = "localfile>>>loaclpath=" + filePath;
				owner.mediaPlayer.prepare();
				owner.mediaPlayer.start();
			} else {
				// The position must be read before reset, because reset returns the player to
				// idle.
				int currentPosition = owner.mediaPlayer.getCurrentPosition();
				owner.mediaPlayer.pause();
				owner.mediaPlayer.reset();
				owner.mediaPlayer.setDataSource(filePath);
				owner.mediaPlayer.prepare();
				owner.mediaPlayer.seekTo(currentPosition);
				owner.mediaPlayer.start();
			}
		} catch (FileNotFoundException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} catch (IllegalArgumentException e) {
		} catch (IllegalStateException e) {
			CrashHandler.getInstance().reportException(e, getClass());
			e.printStackTrace();
		} catch (IOException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}
}
