/*
 * Ticks the owning RecordingThread's remainingSeconds down once per second, showing each value
 * before decrementing it. Reaching zero asks the sender to stop recording. The loop also ends when
 * recording stops or cancel clears running.
 */
package com.selsator.pangker.voice;

import android.os.SystemClock;

import com.selsator.pangker.CrashHandler;

final class CountdownThread extends Thread {
	public CountdownThread(RecordingThread recorder) {
		super();
		this.recorder = recorder;
	}

	final RecordingThread recorder;

	public final void cancel() {
		running = false;
	}

	private boolean running = true;

	@Override
	public void run() {
		while (recorder.running && recorder.remainingSeconds >= 0 && running) {
			String message = "Calling>>>>>>showRecordTime:"
					+ recorder.remainingSeconds;
			recorder.roomSender.showRecordTime(recorder.remainingSeconds);
			recorder.remainingSeconds -= 1;
			try {
				SystemClock.sleep(1000);
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
				recorder.roomSender.stopAudioRecode(true);
				break;
			}
			// With 3 seconds, the values 3, 2 and 1 are shown, and the stop request follows the
			// third sleep.
			if (recorder.remainingSeconds <= 0)
				recorder.roomSender.stopAudioRecode(false);
		}
	}
}
