/*
 * Marks the player as failed, resets it and flags the error for the completion listener. Returning
 * false leaves the error unhandled, so Android's MediaPlayer then calls the completion listener as
 * well.
 */
package com.selsator.pangker.service;

import android.media.MediaPlayer;
import android.util.Log;

import com.selsator.pangker.music.MusicMediaPlayer;
import com.selsator.pangker.music.MusicPlayerEvent;

/**
 * 播放失败监听器
 * 
 * 
 */
final class MusicErrorListener implements MediaPlayer.OnErrorListener {

	final MusicService owner;

	MusicErrorListener(MusicService owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		owner.mediaPlayer.setPlayStatus(MusicMediaPlayer.PlayStatus.Error);
		Log.w("playmusic", "PlayerEngineImpl fail, what (" + what + ") extra (" + extra + ")");
		owner.mediaPlayer.reset();
		owner.errorOccurred = true;
		// The check is inclusive: with a maximum of 2, counts 0, 1 and 2 each schedule a retry
		// (three retries). After that the count resets and play start is notified.
		if (owner.retryCount <= owner.maxRetries) {
			owner.retryCount++;
			owner.retryPending = true;
		} else {
			owner.retryCount = 0;
			owner.retryPending = false;
			String sendLog = "send error times = "+owner.retryCount;
			new MusicPlayerEvent(this,null);
			owner.eventDispatcher.notifyPlayStart();
		}
		String log = "what = " + what + "; detra = " + extra;
		return false;
	}
}
