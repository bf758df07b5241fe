/*
 * Runnable posted while the seek bar is dragged. It turns the percent into a position against the
 * group music duration and forces updateProgress, so the labels follow the drag.
 */
package com.selsator.pangker.activity.chatmeetting;

/**
 * 拖动进度
 * 
 */
final  class SeekProgressRunnable  implements
		java.lang.Runnable {
	
	SeekProgressRunnable(
			MiniPlayerController paramMiniPlayerController,
			int paramInt) {
		this.controller = paramMiniPlayerController;
		this.progress =  paramInt;
	}

	public final void run() {
		long l1 = ((GroupMusicActivity) this.controller.activity)
				.mApplication.getCurrentUserGroup().getmGroupMusic()
				.getDuration();
		// E.g. duration 200000 at 25 percent gives 50000.
		long l2 = (int) (l1 * (this.progress / 100.0F));
		this.controller.updateProgress(l2, l1, true);
	}
	
	MiniPlayerController controller;
	private int progress;
	
}
