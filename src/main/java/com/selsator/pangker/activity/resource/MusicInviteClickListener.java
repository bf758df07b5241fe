/*
 * Click handler that opens the screen's music directory picker through selectMusicFromDir on every
 * click.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class MusicInviteClickListener implements View.OnClickListener {
	
	final ResLocalManagerActivity activity;

	MusicInviteClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.selectMusicFromDir();
	}
	
}
