/*
 * Polls the VoiceRecorder's MediaRecorder every 300 ms while recording is true and publishes a
 * volume level to onRecordStatus on the UI thread. It also ends a recording after five minutes
 * through stopRecording(true). onPreExecute cancels the task with result 4 when the output file
 * exists but is empty.
 */
package com.selsator.pangker.voice;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.selsator.pangker.CrashHandler;

final class RecordLevelTask extends AsyncTask {
	final VoiceRecorder recorder;

	RecordLevelTask(VoiceRecorder voiceRecorder) {
		recorder = voiceRecorder;
	}

	private Void pollLevels() {
		while (recorder.recording) {
			int level = 0;
			// getMaxAmplitude returns the peak since the previous call, so each value covers about
			// the last 300 ms. With no recorder the lowest band is used.
			double maxAmplitude = (recorder.recorder != null) ? recorder.recorder
					.getMaxAmplitude()
					: 0;
			// The bands roughly double, and each maps to a multiple of baseLevelSize: 1000 falls
			// in 800-1600 and gives 4 × baseLevelSize. A value exactly on a bound, such as 400 or
			// 28000, matches no branch and gives 0.
			if (maxAmplitude < 200)
				level = recorder.baseLevelSize;
			else if ((maxAmplitude > 200) && (maxAmplitude < 400))
				level = 2 * recorder.baseLevelSize;
			else if ((maxAmplitude > 400) && (maxAmplitude < 800))
				level = 3 * recorder.baseLevelSize;
			else if ((maxAmplitude > 800) && (maxAmplitude < 1600))
				level = 4 * recorder.baseLevelSize;
			else if ((maxAmplitude > 1600) && (maxAmplitude < 3200))
				level = 5 * recorder.baseLevelSize;
			else if ((maxAmplitude > 3200) && (maxAmplitude < 5000))
				level = 6 * recorder.baseLevelSize;
			else if ((maxAmplitude > 5000) && (maxAmplitude < 7000))
				level = 7 * recorder.baseLevelSize;
			else if ((maxAmplitude > 7000) && (maxAmplitude < 10000))
				level = 8 * recorder.baseLevelSize;
			else if ((maxAmplitude > 10000) && (maxAmplitude < 14000))
				level = 9 * recorder.baseLevelSize;
			else if ((maxAmplitude > 14000) && (maxAmplitude < 17000))
				level = 10 * recorder.baseLevelSize;
			else if ((maxAmplitude > 17000) && (maxAmplitude < 20000))
				level = 11 * recorder.baseLevelSize;
			else if ((maxAmplitude > 20000) && (maxAmplitude < 24000))
				level = 12 * recorder.baseLevelSize;
			else if ((maxAmplitude > 24000) && (maxAmplitude < 28000))
				level = 13 * recorder.baseLevelSize;
			else if (maxAmplitude > 28000)
				level = recorder.maxLevelSize;
			else
				level = 0;
			publishProgress(level);

			try {
				SystemClock.sleep(300);
			} catch (Exception e) {
				// A failed sleep stops recording as incomplete, which reports result 3 and deletes
				// the file.
				CrashHandler.getInstance().reportException(e, getClass());
				// 处理线程休眠异常，退出录音
				recorder.stopRecording(false);
			}
			long currTime = System.currentTimeMillis();
			// stop automatically after five minutes
			if ((currTime - recorder.startTime) >= 300000L) {
				// startTime is set in startRecording, so 300000 ms after it the recording is
				// finished as complete.
				recorder.stopRecording(true);
			}
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return pollLevels();
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (recorder.outputFile.exists() && recorder.outputFile.length() == 0) {
			cancel(true);
			{
				if (recorder.listener != null) {
					recorder.listener
							.onRecordResult(4,
									null, 0);
				}
			}
		}
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);

		if (recorder.listener != null) {
			recorder.listener.onRecordStatus((Integer) values[0]);
		}
	}
}
