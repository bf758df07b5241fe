/*
 * Decides what follows the end of playback from the service's error flags, the player's download
 * status and the play mode. After an error it reloads only if a retry is pending, then clears both
 * flags. Otherwise a download still running or initialising defers to a scheduled download. A
 * failed download cancels preparation and warns the user, an interrupted one does nothing, and a
 * successful one picks the next track by play mode.
 */
package com.selsator.pangker.service;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.selsator.pangker.music.MusicMediaPlayer;
import com.selsator.pangker.music.MusicPlayerEvent;

/**
 * 播放完成事件
 * 
 */
final class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
	final MusicService owner;

	MusicCompletionListener(MusicService owner) {
		this.owner = owner;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// 如果状态为不是重复播放
		if (!owner.mediaPlayer.getLooping())
			owner.mediaPlayer.setPlayStatus(MusicMediaPlayer.PlayStatus.PlaybackCompleted);
		if (owner.errorOccurred) {
			String log = "tryPlay song!! times =" + owner.retryCount;
			if (owner.retryPending)
				owner.mediaPlayer.scheduleLoad();
			owner.errorOccurred = false;
			owner.retryPending = false;
		} else {
			// 如果下载状态为正在下载或初始化，则在网络下载延迟加载歌曲
			if ((owner.mediaPlayer.getDownloadStatus() == MusicMediaPlayer.DownloadStatus.downloading)
					|| (owner.mediaPlayer.getDownloadStatus() == MusicMediaPlayer.DownloadStatus.init)) {
				owner.mediaPlayer.scheduleDownload();
				return;
			}
			// 下载失败
			if (owner.mediaPlayer.getDownloadStatus() == MusicMediaPlayer.DownloadStatus.failCatch) {
				new MusicPlayerEvent(this, owner.currentMusic);
				owner.eventDispatcher.notifyPlayStart();
				owner.mediaPlayer.cancelPrepare();
				Toast.makeText(owner, "下载音乐失败,请检查您的网络", Toast.LENGTH_LONG).show();
				return;
			}
			if (owner.mediaPlayer.getDownloadStatus() == MusicMediaPlayer.DownloadStatus.interrup) {
				return;
			}
			if (owner.mediaPlayer.getDownloadStatus() == MusicMediaPlayer.DownloadStatus.success) {
				owner.errorOccurred = false;
				owner.retryPending = false;
				// Mode 0 resumes or replays the current track. Mode 1 advances until the last
				// index (size 3 stops after index 2). Mode 2 resets the index to 0 when it equals
				// the list size, then advances. Mode 3 picks a random index and records it in the
				// app.
				switch (owner.playMode) {
				case 0:
					owner.resumeOrPlay();
					break;
				case 1:
					if (owner.currentIndex < owner.app.getPlayingMusicList()
							.size() - 1) {
						owner.playNext();
					} else {
						owner.eventDispatcher.notifyPlayStop();
					}
					break;
				case 2:
					if (owner.currentIndex == owner.app.getPlayingMusicList()
							.size())
						owner.currentIndex = 0;
					owner.playNext();
					break;
				case 3:
					owner.currentIndex = owner.randomIndex();
					owner.app.setMusicPlayIndex(owner.currentIndex);
					owner.playCurrent();
					break;
				default:
					break;
				}
			}
		}
	}
}
