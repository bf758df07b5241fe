package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.ui.DialogClickListener;

/**
 * 音乐点击操作
 * 
 */
final class MusicDirActionListener implements
		DialogClickListener {
	
	MusicDirActionListener(
			GroupMusicActivity paramGroupMusicActivity,
			DirInfo paramDirInfo, int paramInt) {
		this.activity = paramGroupMusicActivity;
		this.dirInfo = paramDirInfo;
		this.position = paramInt;
	}

	/**
	 * The dialog is dismissed before acting. Choice 2 plays the entry and 1 deletes it; any other
	 * value only closes the dialog.
	 */
	public final void onClick(int paramInt) {
		this.activity.dirOptionDialog.dismiss();
		if (paramInt == 2)
			GroupMusicActivity.requestMusicPlay(this.activity,
					this.dirInfo, this.position);
		if (paramInt == 1)
			GroupMusicActivity.deleteMusic(this.activity,
					this.dirInfo, this.position);
	}
	
	GroupMusicActivity activity;
	private DirInfo dirInfo;
	private int position;

}
