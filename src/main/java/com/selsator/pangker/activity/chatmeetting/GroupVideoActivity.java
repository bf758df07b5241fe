/*
 * Records video from a camera preview. The capture view reports record clicks, the
 * VideoCaptureController toggles recording, and results come back through the RecordingListener
 * and StatusListener callbacks. Settings come from an intent extra or fall back to defaults, and
 * the recorded flag survives recreation through saved state, which picks the stopped or idle view.
 * The controller is stopped and released in onPause, and onRestart restarts the preview through
 * GroupVideoCaptureCallback.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Bundle;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.video.CameraWrapper;
import com.selsator.pangker.video.RecordingListener;
import com.selsator.pangker.video.StatusListener;
import com.selsator.pangker.video.VideoCaptureController;
import com.selsator.pangker.video.VideoCaptureView;
import com.selsator.pangker.video.config.CaptureConfiguration;

public class GroupVideoActivity extends ActionBarPopActivity implements RecordingListener, StatusListener {

	private VideoCaptureController captureController;
	private VideoCaptureView captureView;
	private GroupVideoCaptureCallback captureFlowHandler;
	private CaptureConfiguration captureConfiguration;
	/**
	 * Restored from saved state; decides whether the view starts in the stopped or the idle state.
	 */
	private boolean recorded = false;

	private void releaseController() {
		if (captureController != null) {
			captureController.releaseResources();
		}
	}

	@Override
	public final void onRecordClicked() {
		captureController.toggleRecording();
	}

	@Override
	public final void onResult(String path) {
		if (path != null) {
			showToast(path);
		}

		captureView.setStoppedState();
		releaseController();
	}

	@Override
	public final void onCancel() {
		captureView.setIdleState();
	}

	@Override
	public final void onFailure(String errorMessage) {
		showToast(errorMessage);
	}

	@Override
	public final void onCaptureFinished() {
		recorded = false;
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videocapture);
		// Falls back to default settings when the caller passes no configuration.
		captureConfiguration = getIntent().getParcelableExtra("com.jmolsmobile.extracaptureconfiguration");
		if (captureConfiguration == null) {
			captureConfiguration = new CaptureConfiguration();
		}
		if (savedInstanceState == null) {
			recorded = false;
		} else {
			recorded = savedInstanceState.getBoolean("com.jmolsmobile.savedrecordedboolean", false);
		}

		captureView = (VideoCaptureView) findViewById(R.id.videocapture_videocaptureview_vcv);
		captureFlowHandler = new GroupVideoCaptureCallback(GroupVideoActivity.this);
		// The camera wrapper reports to captureFlowHandler, the same object onRestart uses to
		// start the preview again.
		captureController = new VideoCaptureController(this, captureConfiguration, new CameraWrapper(this,
				captureFlowHandler), captureView.getHolder());
		captureView.setListener(this);
		if (recorded) {
			captureView.setStoppedState();
		} else {
			captureView.setIdleState();
		}
	}

	@Override
	protected void onPause() {
		// Any running recording is stopped before resources are released, each time the screen
		// leaves the foreground.
		if (captureController != null) {
			captureController.stopRecording(null);
		}
		releaseController();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		captureFlowHandler.startPreview();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("com.jmolsmobile.savedrecordedboolean", recorded);
		super.onSaveInstanceState(outState);
	}
}
