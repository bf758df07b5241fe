/*
 * Records the microphone into a temporary AMR-NB file under the voice directory and reports
 * progress through a RecordListener. startRecording builds and starts the MediaRecorder and a
 * RecordLevelTask that reads its amplitude while recording is true. stopRecording or
 * cancelRecording clears recording and releases the recorder. Result codes used are -1 for no
 * mounted SD card, 0 started, 1 too short, 2 finished with path and seconds, 3 failed or
 * cancelled, and 4 empty file.
 */
package com.selsator.pangker.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.TypedValue;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.util.CommonUtil;

import java.io.File;

public final class VoiceRecorder {
	long startTime;
	File outputFile;
	// 录音最大时长（5分钟）
	private final int maxDuration = 300;
	// 麦克风
	private final int audioSource = MediaRecorder.AudioSource.MIC;
	MediaRecorder recorder = null;

	private boolean started;

	// 录音事件等候监视listener
	RecordListener listener;
	// 音量级别
	private double amplitude = 0;
	// 当前是否在录音中
	boolean recording = false;
	private RecordLevelTask levelTask;
	private Context context;
	// 基准音量大小
	int baseLevelSize = 0;
	// 最大音量大小
	int maxLevelSize = 0;

	public VoiceRecorder(Context context, RecordListener listener) {
		this.context = context;
		this.listener = listener;

		// The level sizes are 4 dp and 50 dp converted to pixels, so at a density of 2.0 they are
		// 8 and 100.
		baseLevelSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 4, this.context.getResources()
						.getDisplayMetrics());
		maxLevelSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 50, this.context.getResources()
						.getDisplayMetrics());
	}

	public final void startRecording() {
		if (!CommonUtil.isSdCardMounted()) {
			if (listener != null)
				listener.onRecordResult(-1, null, 0);
			return;
		}
		started = true;
		// A new recorder is built only when none exists, so a second call while recording only
		// sets started again.
		if (recorder == null) {
			// Try to record into an AMR file.
			recorder = new MediaRecorder();
			recorder.setAudioSource(audioSource);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setAudioSamplingRate(8000);
			recorder.setAudioChannels(1);
			File folder = new File(AppConstants.voiceDir);
			if (!folder.exists())
				folder.mkdirs();
			try {
				// 生成临时录音文件
				outputFile = File.createTempFile(
						CommonUtil.getCompactTimestamp(), ".amr", folder);
				// Prepare the recorder
				recorder.setOutputFile(outputFile.getAbsolutePath());
				recorder.prepare();
				// Start recording
				recorder.start();
				amplitude = 0;
				recording = true;
				startTime = System.currentTimeMillis();
				levelTask = new RecordLevelTask(this);
				levelTask.execute();
				if (listener != null) {
					listener.onRecordResult(0, null, 0);
				}
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
				// A setup failure clears recording, so RecordLevelTask's loop ends. It also
				// releases the recorder so the next call can build a new one.
				if (recorder != null) {
					recording = false;
					try {
						recorder.stop();
					} catch (RuntimeException ignored) {
						// 录音未开始时stop会抛异常
					}
					recorder.release();
					recorder = null;
				}
				if (listener != null) {
					listener.onRecordResult(3, null, 0);
				}
			}
		}
	}

	public final void stopRecording(boolean complete) {
		// Without a prior startRecording call there is no file or start time, so nothing is done.
		if (!started) {
			return;
		}
		try {
			if (recorder != null) {
				recording = false;
				recorder.stop();
				recorder.release();
				recorder = null;
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			recorder = null;
		}
		// The duration is truncated to whole seconds: 900 ms gives 0, so the file is deleted and
		// result 1 is reported; 2500 ms gives 2 with result 2.
		int length = (int) ((System.currentTimeMillis() - startTime) / 1000);
		String message = "stopRecord:" + length;
		if (!complete) {
			listener.onRecordResult(3, null, 0);
			if (outputFile.exists())
				outputFile.delete();
			return;
		} else if (length <= 0) {
			if (outputFile.exists())
				outputFile.delete();
			if (listener != null) {
				listener.onRecordResult(1, null, 0);
			}
		} else if (outputFile.exists() && outputFile.length() == 0) {
			outputFile.delete();
			if (listener != null) {
				listener.onRecordResult(4, null, 0);
			}
		} else if (listener != null) {
			listener.onRecordResult(2, outputFile
					.getAbsolutePath(), length);
		}
	}

	public final void cancelRecording() {
		// Cancellation reports 3 before releasing the recorder, and cancelling levelTask stops its
		// polling.
		if (listener != null) {
			listener.onRecordResult(3, null, 0);
		}
		if (recorder != null) {
			recording = false;
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				CrashHandler.getInstance().reportException(e, getClass());
			}
			recorder.release();
			recorder = null;
		}
		if (levelTask != null) {
			levelTask.cancel(true);
		}
	}

	public final boolean isRecording() {
		return recording;
	}
}
