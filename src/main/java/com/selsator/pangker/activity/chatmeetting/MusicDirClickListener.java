/*
 * Opens the option dialog for a tapped music list row, passing the row's DirInfo and an index one
 * below the adapter position.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.DirInfo;

/**
 * 音乐列表项点击事件
 * 
 */
final class MusicDirClickListener implements
		AdapterView.OnItemClickListener {
	
	
	MusicDirClickListener(
			GroupMusicActivity paramGroupMusicActivity) {
		this.activity = paramGroupMusicActivity;
	}

	public final void onItemClick(
			AdapterView paramAdapterView,
			View paramView, int paramInt,
			long paramLong) {
		DirInfo localDirInfo = (DirInfo) paramAdapterView
				.getItemAtPosition(paramInt);
		// E.g. tapping position 3 passes index 2, which MusicDirActionListener later uses for play
		// and delete.
		GroupMusicActivity.showMusicOptionDialog(this.activity,
				localDirInfo, paramInt - 1);
	}
	
	GroupMusicActivity activity;
}
