/*
 * Owns one camera and one MediaRecorder for a recording screen. The constructor opens camera 0 and
 * starts the preview, toggleRecording alternates between startRecording and stopRecording, and
 * releaseResources frees both. Errors never escape as exceptions: they reach the owner, which must
 * be both a Context and a StatusListener, through onFailure, and a finished file reaches it
 * through onResult.
 */
package com.selsator.pangker.video;

import android.content.Context;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;

import com.selsator.pangker.video.config.CaptureConfiguration;

import java.io.File;
import java.io.IOException;

/**
 * Opens the camera on the preview surface and records from it into an MP4 file under the app's
 * cache folder. The owner hears the file path (onResult) or what went wrong (onFailure).
 */
public final class VideoCaptureController {

	private final Context context;
	private final StatusListener listener;
	private final CaptureConfiguration config;
	private final CameraWrapper cameraWrapper;
	private final SurfaceHolder previewHolder;
	private MediaRecorder recorder;
	private String outputPath;
	private boolean recording = false;

	public <T extends Context & StatusListener> VideoCaptureController(T owner, CaptureConfiguration config,
			CameraWrapper cameraWrapper, SurfaceHolder previewHolder) {
		this.context = owner;
		this.listener = owner;
		this.config = config;
		this.cameraWrapper = cameraWrapper;
		this.previewHolder = previewHolder;
		try {
			// Open and preview failures are reported to the owner instead of thrown, so
			// construction always completes.
			cameraWrapper.openCamera(0);
			cameraWrapper.startPreview(previewHolder);
		} catch (OpenCameraException e) {
			listener.onFailure(e.getMessage());
		} catch (IOException e) {
			listener.onFailure(e.getMessage());
		}
	}

	public boolean isRecording() {
		return recording;
	}

	public void toggleRecording() {
		if (recording) {
			stopRecording(null);
		} else {
			startRecording();
		}
	}

	private void startRecording() {
		if (cameraWrapper.camera == null) {
			listener.onFailure(new OpenCameraException(OpenCameraException.OpenType.NOCAMERA).getMessage());
			return;
		}
		try {
			// The camera is unlocked before MediaRecorder takes it with setCamera; if that fails,
			// the PrepareCameraException is reported and no recorder exists yet.
			cameraWrapper.unlockCamera();
			// Each recording gets a new file in the cache folder, named by the current
			// milliseconds.
			outputPath = new File(context.getCacheDir(), "video_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
			recorder = new MediaRecorder();
			recorder.setCamera(cameraWrapper.camera);
			// The setters run in the order MediaRecorder requires: source, then output format,
			// then encoder and its parameters, then output file, and prepare before start.
			// Reordering them makes the recorder throw.
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setVideoSize(config.getVideoWidth(), config.getVideoHeight());
			recorder.setVideoFrameRate(config.getFrameRate());
			recorder.setVideoEncodingBitRate(config.getBitrate());
			// getMaxDurationMs gives 60000 by default.
			recorder.setMaxDuration(config.getMaxDurationMs());
			recorder.setOutputFile(outputPath);
			recorder.setPreviewDisplay(previewHolder.getSurface());
			recorder.prepare();
			recorder.start();
			// Set only after start succeeds, so a failed start leaves the controller idle.
			recording = true;
		} catch (PrepareCameraException e) {
			listener.onFailure(e.getMessage());
		} catch (IOException e) {
			// The half-built recorder is reset and released before reporting, so a later start
			// begins fresh.
			releaseRecorder();
			listener.onFailure(e.getMessage());
		} catch (RuntimeException e) {
			releaseRecorder();
			listener.onFailure(e.getMessage());
		}
	}

	/**
	 * Ends a running recording and hands over its file; message, when given, is reported as the
	 * reason the recording ended early. Nothing happens when no recording runs.
	 */
	public void stopRecording(String message) {
		if (!recording) {
			return;
		}
		// Cleared before stop, so a second call, even after a failure, returns at once.
		recording = false;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() leaves no usable file
			releaseRecorder();
			listener.onFailure(e.getMessage());
			return;
		}
		// Released before the listener is told, so the owner may start a new recording from its
		// callbacks.
		releaseRecorder();
		// With a message, the owner hears onFailure and then onResult with the same file, so an
		// early end still delivers the video.
		if (message != null) {
			listener.onFailure(message);
		}
		listener.onResult(outputPath);
	}

	private void releaseRecorder() {
		if (recorder != null) {
			// reset returns the recorder to its idle state before release frees it; nulling the
			// field makes repeated calls harmless.
			recorder.reset();
			recorder.release();
			recorder = null;
		}
	}

	public void releaseResources() {
		// The recorder goes first because it holds the camera while recording.
		releaseRecorder();
		cameraWrapper.releaseCamera();
	}
}
