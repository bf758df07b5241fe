/*
 * Receives each filled preview buffer and passes a non-empty one to the owner's FrameListener
 * while callbackEnabled is true. The size it reports is the one fixed at construction, and the
 * buffer always goes back to the camera.
 */
package com.selsator.pangker.video;

import android.hardware.Camera;
import android.util.Log;

/**
 * 相机预览数据帧回调
 * 
 *
 */
final class PreviewFrameCallback implements android.hardware.Camera.PreviewCallback {
	final CameraWrapper owner;
	private final Camera.Size previewSize;

	PreviewFrameCallback(CameraWrapper owner, Camera.Size previewSize) {
		this.owner = owner;
		this.previewSize = previewSize;
	}

	@Override
	public void onPreviewFrame(byte buffer[], Camera camera) {

		if ((buffer != null) && (buffer.length != 0)) {
    		if ( this.owner.callbackEnabled ) 
    		{
    			Log.e(owner.tag, "data.length:" + buffer.length);
    			if ( owner.frameListener != null ) {
    				owner.frameListener.onFrame(buffer, previewSize.width, previewSize.height);
    			}
    		}
		}

		// Without this re-queue the buffers queued by openCamera would run out and frames would
		// stop.
		this.owner.camera.addCallbackBuffer(buffer);
	}
}
