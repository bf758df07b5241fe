/*
 * Binder that gives clients the music service's current track, its player and a play-state code.
 */
package com.selsator.pangker.service;

import android.os.Binder;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.music.MusicMediaPlayer;
import com.selsator.pangker.server.response.MusicInfo;

public final class MusicServiceBinder extends Binder {
	final MusicService owner;

	public MusicServiceBinder(MusicService owner) {
		this.owner = owner;
	}

	// 获取当前播放的音乐
	public final MusicInfo getCurrentMusic() {
		return this.owner.currentMusic;
	}

	/**
	 * Returns 1 when playing and 0 when not, using the busy flag for network tracks and isPlaying
	 * for local ones. It returns -1 when there is no player, the player is idle or an exception
	 * occurs. With no current track it also stops the service.
	 */
	public final int getPlayState() {
		if (owner.currentMusic == null)
			owner.stopSelf();
		else {
			try {
				if ((owner.mediaPlayer != null)
						&& (owner.mediaPlayer.getPlayStatus() != MusicMediaPlayer.PlayStatus.Idel)) {
					if (owner.currentMusic.isNetMusic())
						return owner.mediaPlayer.isBusy() ? 1 : 0;
					else
						return owner.mediaPlayer.isPlaying() ? 1 : 0;
				}
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
				if (owner.mediaPlayer.getPlayStatus() != MusicMediaPlayer.PlayStatus.Idel)
					owner.mediaPlayer.reset();
			}
		}
		return -1;
	}

	public final MusicMediaPlayer getPlayer() {
		return owner.mediaPlayer;
	}
}
