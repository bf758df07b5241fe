/*
 * Turns each raw camera frame into a bitmap and paints it stretched over the surface. sendCommand
 * must give the frame size before pushFrame draws anything, and stop() ends drawing for good,
 * since nothing sets the state back.
 */
package com.selsator.pangker.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.view.SurfaceHolder;

import java.io.ByteArrayOutputStream;

/**
 * Shows camera frames (NV21) on one surface. A session is active (state 10012) from its start
 * until stop(), after which its state is -1 and CaptureManager may reuse its slot. sendCommand
 * gives the size of the frames that follow.
 */
final class CaptureSession {

	static final int STATE_ACTIVE = 10012;
	static final int STATE_FINISHED = -1;

	private final SurfaceHolder surface;
	private int state = STATE_ACTIVE;
	private int frameWidth;
	private int frameHeight;

	CaptureSession(SurfaceHolder surface) {
		this.surface = surface;
	}

	int getState() {
		return state;
	}

	void sendCommand(int width, int height) {
		frameWidth = width;
		frameHeight = height;
	}

	void stop() {
		state = STATE_FINISHED;
	}

	void pushFrame(byte[] data) {
		// Frames are dropped after stop() and before a positive size is known.
		if (state != STATE_ACTIVE || frameWidth <= 0 || frameHeight <= 0) {
			return;
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The NV21 bytes go through a JPEG at quality 80 and are decoded back, because
		// BitmapFactory cannot read NV21 directly.
		new YuvImage(data, ImageFormat.NV21, frameWidth, frameHeight, null).compressToJpeg(new Rect(0, 0, frameWidth,
				frameHeight), 80, jpeg);
		Bitmap frame = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
		// lockCanvas gives null while the surface is not ready, and the frame is then skipped.
		Canvas canvas = surface.lockCanvas();
		if (canvas == null || frame == null) {
			return;
		}
		try {
			// A null source rect draws the whole frame, scaled to the full canvas without keeping
			// its aspect ratio.
			canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
		} finally {
			surface.unlockCanvasAndPost(canvas);
		}
	}
}
