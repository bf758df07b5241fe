/*
 * LyricObserver that keeps its MusicPlayActivity but declares no methods of its own.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.music.LyricObserver;

final class MusicPlayListener implements LyricObserver {

	private final MusicPlayActivity activity;

	MusicPlayListener(MusicPlayActivity activity) {
		this.activity = activity;
	}
}
