/*
 * Background loop that, while the player is playing, refreshes duration and posts a
 * ProgressPostRunnable to the activity handler, sleeping interval milliseconds between checks. It
 * runs until stopUpdating clears running or the player is gone.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.CrashHandler;

/**
 * 音乐播放进度条每600毫秒更新一次时间
 * 
 */
final class ProgressUpdater extends Thread {

	final MusicPlayActivity activity;
	long interval;
	boolean enabled;
	long duration;
	boolean running = true;

	ProgressUpdater(MusicPlayActivity activity) {
		this.activity = activity;
		interval = 600;
		enabled = true;
		duration = 0;

	}
	public final void stopUpdating(){
		running = false;
	}

	@Override
	public final void run() {
		while(running)  {
			try {
				if (activity.musicServiceBinder.getPlayer() != null) {
					if (activity.musicServiceBinder.getPlayer().isPlaying()) {
						// Network music uses its stored duration when that is positive, otherwise
						// the player's.
						if (activity.currentMusic.isNetMusic()) {
							if (activity.currentMusic.getDuration() > 0) {
								duration = activity.currentMusic.getDuration();
							} else {
								duration = activity.musicServiceBinder.getPlayer().getDuration();
							}
						} else {
							duration = activity.musicServiceBinder.getPlayer().getDuration();
						}
						activity.handler.post(new ProgressPostRunnable(this));
					}
					Thread.sleep(interval);
				} else {
					// With no player, the activity is finished and the loop ends.
					activity.finish();
					break;
				}
			} catch (Exception e) {
				// Exceptions, including an interrupted sleep, are reported and the loop continues.
				CrashHandler.getInstance().reportException(e, this.getClass());
			}
		}
	}
}
