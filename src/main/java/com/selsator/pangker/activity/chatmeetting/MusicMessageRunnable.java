/*
 * Runnable that applies one music event code to the group music screen. Codes 136 and 8848 close
 * the screen, and 545, 546 and 547 reload the music list. Code 549 passes the group music's seek
 * and duration to the player and enables the bar. Code 550 shows arg as secondary progress and
 * forces the labels to zero.
 */
package com.selsator.pangker.activity.chatmeetting;

final  class MusicMessageRunnable  implements java.lang.Runnable {
	
	MusicMessageRunnable(
			GroupMusicActivity paramGroupMusicActivity,
			int paramInt1, int paramInt2) {
		this.activity = paramGroupMusicActivity;
		this.what = paramInt1;
		this.arg = paramInt2;
	}

	public final void run() {

		if ((what == 136)
				|| (what == 8848))
			activity.finish();
		if ((what == 545)
				|| (what == 546)
				|| (what == 547)) {
			activity.refreshMusicList();
			// Only 545 also clears the secondary progress after the reload.
			if (what == 545) {
				activity.playController.progressBar
						.setSecondaryProgress(0);
			}
		}
		if (what == 549
				&& GroupMusicActivity.getGroupMusic(this.activity) != null) {
			long l1 = GroupMusicActivity.getGroupMusic(this.activity).getSeek();
			long l2 = GroupMusicActivity.getGroupMusic(this.activity).getDuration();
			activity.playController.updateProgress(l1, l2,
					false);
			activity.playController.progressBar
					.setEnabled(true);
		}
		if (this.what == 550) {
			this.activity.playController.progressBar
					.setSecondaryProgress(this.arg);
			this.activity.playController.updateProgress(0L,
					0L, true);
		}
	
	}
	
	GroupMusicActivity activity;
	private int arg;
	private int what;
}
