/*
 * Called once a file is available locally. It points the player at that file, prepares it
 * synchronously, seeks, starts it and restarts progress syncing.
 */
package com.selsator.pangker.service;

import android.util.Log;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.music.LocalBufferListener;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Switches the player to the locally buffered file and resumes playback.
 */
final class PlayerSourceCallback implements LocalBufferListener {

	final GroupMusicPlayer owner;

	PlayerSourceCallback(GroupMusicPlayer owner) {
		this.owner = owner;
	}

	@Override
	public void onLocalBuffered(String filePath, boolean isFirstLoad) {
		try {
			// On the first load, the stored seek is passed to seekTo as it is.
			if (isFirstLoad) {
				owner.mediaPlayer.reset();
				owner.mediaPlayer.setDataSource(filePath);
				owner.mediaPlayer.prepare();
				int seekPos = owner.getSeekPosition();
				if (seekPos > 0) {
					owner.mediaPlayer.seekTo(seekPos);
					Log.w("MTags", "seekTo>>170");
				}
			} else {
				// Later loads replace a source that may be playing, so the current position is
				// read before the reset. A stored seek takes precedence and is read as a
				// percentage of duration: 40 on a 180000 ms track gives 72000.
				int currentPos = owner.mediaPlayer.getCurrentPosition();
				owner.mediaPlayer.pause();
				owner.mediaPlayer.reset();
				owner.mediaPlayer.setDataSource(filePath);
				owner.mediaPlayer.prepare();
				int seekPos = owner.getSeekPosition();
				if (seekPos > 0) {
					int seekMs = (int) (owner.mediaPlayer.getDuration() * (seekPos / 100f));
					owner.mediaPlayer.seekTo(seekMs);
					Log.w("MTags", "seekTo>>185:" + seekPos);
				} else if (currentPos > 0) {
					owner.mediaPlayer.seekTo(currentPos);
					Log.w("MTags", "seekTo>>190");
				}
			}
			// Both paths end here, so progress sync restarts after every source switch.
			owner.mediaPlayer.start();
			owner.startProgressSync();
		} catch (FileNotFoundException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} catch (IllegalArgumentException e) {
			// Ignore illegal argument errors
		} catch (IllegalStateException e) {
			CrashHandler.getInstance().reportException(e, getClass());
			e.printStackTrace();
		} catch (IOException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}
}
