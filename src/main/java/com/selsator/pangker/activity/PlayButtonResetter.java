/*
 * Runnable that puts the player's play/pause button back to the desktop_playbt_b image, the
 * opposite of the pause image MusicInfoUpdater sets.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.R;

final class PlayButtonResetter implements Runnable {

	private final MusicPlayActivity activity;

	PlayButtonResetter(MusicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.playerPanel.playPauseButton
				.setBackgroundResource(R.drawable.desktop_playbt_b);
	}
}
