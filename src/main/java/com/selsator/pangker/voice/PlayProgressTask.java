/*
 * Reports playback progress by publishing 1, 2 and 3 in a cycle every 300 ms while the
 * VoicePlayer's MediaPlayer plays and running is true. onProgressUpdate forwards each value on the
 * UI thread to notifyStatus. Creating a task fires the current message listener's onPlayEnd.
 */
package com.selsator.pangker.voice;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.selsator.pangker.CrashHandler;

final class PlayProgressTask extends AsyncTask {
	final VoicePlayer player;
	boolean running = false;

	public PlayProgressTask(VoicePlayer voicePlayer) {
		player = voicePlayer;
		running = true;
		if (player.currentMessage != null && player.currentMessage.getOnVoiceListener() != null) {
			player.currentMessage.getOnVoiceListener().onPlayEnd();
		}
	}

	private Void doProgress() {
		if (!isCancelled()) {
			int progress = 1;
			while (player.player != null && player.player.isPlaying()
					&& running) {
				String message = "mPlayer.isPlaying()="
						+ player.player.isPlaying() + ";isplay" + running;

				if (progress > 3) {
					progress = 1;
				}
				try {
					publishProgress(progress);
					// The sleep holds this task's monitor, so the synchronized notify in
					// VoicePlayer's play or stop waits up to 300 ms.
					synchronized (this) {
						SystemClock.sleep(300);
						progress++;
					}
				} catch (Exception e) {
					CrashHandler.getInstance().reportException(e, getClass());
				}
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return doProgress();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		player.notifyStatus((Integer) values[0]);
	}
}
