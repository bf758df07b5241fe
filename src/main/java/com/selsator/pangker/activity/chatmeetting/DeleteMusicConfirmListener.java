/*
 * Acts on the answer of the delete-music confirm dialog for one DirInfo entry. The dialog is
 * always dismissed first. On confirm, the meeting service is started with code 562 and the entry
 * is marked deleted in the music DAO.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.app.Dialog;

import com.selsator.pangker.adapter.MusicPlayAdapter;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.ui.dialog.DialogCallback;

/**
 * 删除音乐确认
 * 
 */
final class DeleteMusicConfirmListener implements
		DialogCallback {
	

	
	DeleteMusicConfirmListener(
			GroupMusicActivity paramGroupMusicActivity,
			DirInfo paramDirInfo) {
		this.activity = paramGroupMusicActivity;
		this.dirInfo = paramDirInfo;
	}

	public final void onClick(Dialog paramDialog,
			boolean paramBoolean) {
		paramDialog.dismiss();
		if (paramBoolean) {
			this.activity.startMeetingService(562);
			// The adapter is reset to unselected, and the entry is removed from the list, only
			// when markDirDeleted returns true.
			if (this.activity.musicDao
					.markDirDeleted(this.dirInfo)) {
				this.activity.musicAdapter
						.setPlayerStatus(MusicPlayAdapter.PlayerStatus.unseleted);
				this.activity.musicAdapter
						.removeDirInfo(this.dirInfo);
			}
		}
	}

	
	private DirInfo dirInfo;
	GroupMusicActivity activity;
	
}
