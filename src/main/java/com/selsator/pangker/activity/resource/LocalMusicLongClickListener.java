/*
 * In view mode, a long press on a track stores the track as the current music and its position as
 * the play index, then opens the action menu. The menu's play, upload and delete choices read
 * those two fields.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.resource.ResLocalActivity.ResLocalModel;
import com.selsator.pangker.server.response.MusicInfo;

final class LocalMusicLongClickListener implements AdapterView.OnItemLongClickListener {

	final ResLocalManagerActivity activity;

	LocalMusicLongClickListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.musicMode == ResLocalModel.seeStatu) {
			activity.currentMusic = (MusicInfo) parent.getItemAtPosition(position);
			activity.currentPlayIndex = position;
			activity.showActionMenu();
		}
		// Consumed in all modes, so no ordinary click follows the long press.
		return true;
	}
}
