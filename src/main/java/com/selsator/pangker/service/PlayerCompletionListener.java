/*
 * A completion handler set on the group player by GroupMusicPlayer.createPlayer. It decides what
 * follows the end of playback from the retry flags that PlayerErrorListener sets and from the
 * player's download status.
 */
package com.selsator.pangker.service;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.selsator.pangker.music.MusicMediaPlayer.DownloadStatus;
import com.selsator.pangker.music.MusicMediaPlayer.PlayStatus;

/**
 * Handles playback completion, retries and pending downloads of {@link GroupMusicPlayer}.
 */
final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {

	final GroupMusicPlayer owner;

	PlayerCompletionListener(GroupMusicPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A looping player keeps its current status.
		if (!owner.mediaPlayer.getLooping()) {
			owner.mediaPlayer.setPlayStatus(PlayStatus.PlaybackCompleted);
		}
		if (owner.errorOccurred) {
			String message = "tryPlay song!! times =" + owner.errorCount;
			// After an error, the player is asked to load again only when a retry is pending. Both
			// flags are cleared either way.
			if (owner.retryPending) {
				owner.mediaPlayer.scheduleLoad();
			}
			owner.errorOccurred = false;
			owner.retryPending = false;
		} else if (owner.mediaPlayer.getDownloadStatus() == DownloadStatus.downloading ||
				owner.mediaPlayer.getDownloadStatus() == DownloadStatus.init) {
			// While the download is still in progress or at init, completion schedules more
			// download instead of ending the song.
			owner.mediaPlayer.scheduleDownload();
		} else if (owner.mediaPlayer.getDownloadStatus() == DownloadStatus.failCatch) {
			owner.mediaPlayer.cancelPrepare();
			Toast.makeText(owner.meetRoomService, "下载音乐失败,请检查您的网络", Toast.LENGTH_LONG).show();
		} else if (owner.mediaPlayer.getDownloadStatus() == DownloadStatus.interrup) {
			return;
		} else if (owner.mediaPlayer.getDownloadStatus() == DownloadStatus.success) {
			// Only a fully downloaded track counts as finished, and the host then sends packet 562
			// to the room.
			owner.errorOccurred = false;
			owner.retryPending = false;
			if (owner.app.getCurrentUserGroup().isGroupHost(owner.app.getUserId2())) {
				owner.meetRoomService.sendPack(562, 0, null);
			}
		}
	}
}
