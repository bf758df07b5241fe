package com.selsator.pangker.service;

import com.selsator.pangker.music.DownloadProgressListener;

/**
 * Callback for music download progress and status changes of {@link GroupMusicPlayer}.
 */
final class PlayerEventCallback implements DownloadProgressListener {

	final GroupMusicPlayer owner;

	PlayerEventCallback(GroupMusicPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onBufferProgress(int progress) {
		// Forwards buffer progress to the rooms as message 550.
		owner.notifyRooms(550, progress);
	}

	@Override
	public void onDownloadStatus(int code) {
		// Status 1: SD card has no free space
		if (code == 1) {
			owner.meetRoomService.showMessage("直播室主持人点播音乐，您的手机Sd卡空间不足，请释放一定空间！");
			if (owner.app.getCurrentUserGroup().isGroupHost(owner.app.getUserId2())) {
				owner.meetRoomService.sendPack(562, 0, null);
			}
		}
	}

}
