/*
 * An error handler that marks the player as Error, resets it, and sets the shared retry state on
 * GroupMusicPlayer that PlayerCompletionListener acts on.
 */
package com.selsator.pangker.service;

import android.media.MediaPlayer;

import com.selsator.pangker.music.MusicMediaPlayer.PlayStatus;

/**
 * Handles playback errors from the media player of {@link GroupMusicPlayer}.
 */
final class PlayerErrorListener implements MediaPlayer.OnErrorListener {

	final GroupMusicPlayer owner;

	PlayerErrorListener(GroupMusicPlayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		owner.mediaPlayer.setPlayStatus(PlayStatus.Error);
		String message = "PlayerEngineImpl fail, what (" + what +
				") extra (" + extra + ")";
		owner.mediaPlayer.reset();
		owner.errorOccurred = true;
		// With maxRetries at 2, errors while errorCount is 0, 1 and 2 each schedule a retry,
		// leaving the count at 3. The next error resets the count to 0 and schedules none.
		if (owner.errorCount <= owner.maxRetries) {
			owner.errorCount++;
			owner.retryPending = true;
		} else {
			owner.errorCount = 0;
			owner.retryPending = false;
			message = "send error times = " + owner.errorCount;
			message = "send error times = " + owner.errorCount;
		}
		message = "what = " + what + "; detra = " + extra;
		// Returning false makes MediaPlayer call the completion listener too, which is where the
		// pending retry is carried out.
		return false;
	}
}
