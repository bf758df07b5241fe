/*
 * Plays the tapped track from the local music list: the item becomes the screen's current music
 * and its list position goes to playMusicAt.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.MusicInfo;

final class LocalMusicItemClickListener implements AdapterView.OnItemClickListener {
	
	final ResLocalManagerActivity activity;

	LocalMusicItemClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentMusic = (MusicInfo) parent.getItemAtPosition(position);
		activity.playMusicAt(position);
	}
}
