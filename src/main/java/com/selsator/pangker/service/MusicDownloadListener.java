/*
 * Forwards buffer progress to the service's event dispatcher. For download status 1 only, it posts
 * message 1 to the progress handler; other statuses are ignored.
 */
package com.selsator.pangker.service;

import com.selsator.pangker.music.DownloadProgressListener;

/**
 * 播放过程中下载事件
 * 
 */
final class MusicDownloadListener implements DownloadProgressListener {
	final MusicService owner;

	MusicDownloadListener(MusicService owner) {
		this.owner = owner;
	}

	@Override
	public final void onBufferProgress(int progress) {
		owner.eventDispatcher.notifyBufferProgress(progress);
	}

	@Override
	public final void onDownloadStatus(int downloadStatus) {
		if (downloadStatus == 1)
			owner.progressHandler.sendEmptyMessage(1);
	}
}
