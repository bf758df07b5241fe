/*
 * Item click handler that has the activity's musicCache load lyrics for the clicked SongInfo into
 * infoPanel, then dismisses the progress dialog.
 */
package com.selsator.pangker.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.music.SongInfo;

final class MusicPlayItemClickListener implements
		AdapterView.OnItemClickListener {

	private final MusicPlayActivity activity;

	MusicPlayItemClickListener(MusicPlayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// The cast requires the adapter's items to be SongInfo; any other type throws
		// ClassCastException.
		SongInfo localSongInfo = (SongInfo) paramAdapterView
				.getItemAtPosition(paramInt);
		activity.musicCache.loadLyric(localSongInfo, activity.infoPanel);
		activity.progressDialog.dismiss();
	}

}
