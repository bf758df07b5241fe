/*
 * Runs 400 ms after the too-short hint appears. It closes the overlay and that hint, restoring the
 * recording hint for the next recording.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

final class VoiceHintHideTask implements Runnable {
	final VoiceRecordController recorder;

	VoiceHintHideTask(VoiceRecordController recorder) {
		this.recorder = recorder;
	}

	@Override
	public final void run() {
		recorder.rcdLayout.setVisibility(View.GONE);
		recorder.tooShortHintLayout.setVisibility(View.GONE);// 太短
		recorder.recordingHintLayout.setVisibility(View.VISIBLE);
	}
}
