/*
 * Feeds camera frames into a CaptureManager. The constructor creates the manager, finds the
 * preview surface and registers its holder as a session; each frame then passes its width and
 * height to the manager before the frame bytes are pushed.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.SurfaceView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.video.CaptureManager;
import com.selsator.pangker.video.FrameListener;

final class GroupVideoCaptureCallback implements FrameListener {

	final GroupVideoActivity activity;
	private SurfaceView previewView;
	private CaptureManager videoEncoder;

	public GroupVideoCaptureCallback(GroupVideoActivity activity) {
		this.activity = activity;
		videoEncoder = new CaptureManager();
		previewView = (SurfaceView) activity.findViewById(R.id.videocapture_preview_rv);
		startPreview();
	}

	/**
	 * Tags the preview view with a fixed session number before adding its holder, then calls
	 * stopFirstSession on the manager.
	 */
	final void startPreview() {
		int videoSessionTag = 10012;
		previewView.setTag(Integer.valueOf(videoSessionTag));
		videoEncoder.addSession(previewView.getHolder());
		videoEncoder.stopFirstSession();
	}

	@Override
	public final void onFrame(byte buf[], int w, int h) {
		String tag = activity.getClass().getSimpleName();
		String frameInfo = "buf:" + buf.length + "," + w + "," + h;
		videoEncoder.sendToSession(w, h);
		videoEncoder.pushFrame(buf);
	}
}
