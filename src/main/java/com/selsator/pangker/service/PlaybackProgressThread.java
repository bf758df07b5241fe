/*
 * A polling thread that GroupMusicPlayer starts for the room host. Every 500 ms while the player
 * is playing, it copies the player's duration and current position into the group's music and
 * notifies both room activities with key 549.
 */
package com.selsator.pangker.service;

/**
 * Reports playback progress to the UI at regular intervals.
 */
final class PlaybackProgressThread extends Thread {

	final GroupMusicPlayer owner;
	private final long reportInterval;
	boolean running;

	PlaybackProgressThread(GroupMusicPlayer owner) {
		this.owner = owner;
		this.reportInterval = 500; // 500ms
		this.running = true;
	}

	@Override
	public void run() {
		// The loop also ends on its own once the player, the group or its music becomes null, for
		// example after releasePlayer or resetGroupMusic.
		while (running && owner.mediaPlayer != null
				&& owner.app.getCurrentUserGroup() != null
				&& owner.app.getCurrentUserGroup().getmGroupMusic() != null) {
			if (owner.mediaPlayer.isPlaying()) {
				owner.app.getCurrentUserGroup().getmGroupMusic()
						.setDuration(owner.mediaPlayer.getDuration());
				owner.app.getCurrentUserGroup().getmGroupMusic()
						.setSeek(owner.mediaPlayer.getCurrentPosition());
				owner.notifyRooms(549, 0);
			}
			try {
				Thread.sleep(reportInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
