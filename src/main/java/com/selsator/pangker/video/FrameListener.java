package com.selsator.pangker.video;

public interface FrameListener {
	
	/**
	 * A video frame callback.
	 * @param data The frame data in the raw format, e.g. NV21
	 * @param width The frame width
	 * @param height The frame height
	 */
	void onFrame(byte[] data, int width, int height);
	
}
