/*
 * Runnable that applies a chosen MusicInfo to MusicPlayActivity's player. A track other than the
 * current object resets both progress bars and the track label. It always switches the button to
 * the pause image and makes info the current track. It then creates the control bar if needed and
 * marks it downloaded when the track's file exists. It finishes by asking the activity for
 * resource info.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.R;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.util.FileUtil;

final class MusicInfoUpdater implements Runnable {

	private final MusicPlayActivity activity;
	private final MusicInfo info;

	MusicInfoUpdater(MusicPlayActivity activity, MusicInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public final void run() {
		// This compares references, not contents, so an equal but distinct MusicInfo still resets
		// the progress. info must be non-null, because later lines dereference it through
		// currentMusic.
		if (info != activity.currentMusic) {
			activity.playerPanel.progressBar.setSecondaryProgress(0);
			activity.playerPanel.progressBar.setProgress(0);
			activity.playerPanel.setTrackInfo(activity.playerPanel.duration,
					info.getMusicName());
		}
		// The pause image is set whether or not the track changed.
		activity.playerPanel.playPauseButton
				.setBackgroundResource(R.drawable.desktop_pausebt_b);
		if (activity.currentMusic != null) {
			String musicText = "musicinfo:"
					+ activity.currentMusic.toString();
		}
		if (info != null) {
			String infoText = "info:" + info.toString();
		}
		activity.currentMusic = info;
		// File name example: music name Song, sid 42 and format mp3 give Song-42.mp3, checked
		// under musicDownloadDir.
		String str = activity.currentMusic.getMusicName() + "-"
				+ activity.currentMusic.getSid() + "."
				+ activity.currentMusic.getFileFormat();
		// The bar is created once, using the isNetMusic flag of the track current at that moment.
		// Later tracks reuse it and only update the downloaded state.
		if (activity.controlBar == null) {
			activity.controlBar = new MusicActionBar(activity,
					activity.currentMusic.isNetMusic());
		}
		activity.controlBar.setDownloadedState(FileUtil
				.exists(AppConstants.musicDownloadDir + "/" + str));
		// Called last, after currentMusic already holds the new track.
		activity.requestResInfo();
	}
}
