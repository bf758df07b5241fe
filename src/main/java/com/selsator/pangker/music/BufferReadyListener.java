package com.selsator.pangker.music;

/**
* This interface is used as a listener of "buffer ready".
*
*/
public interface BufferReadyListener { 
	
	/**
	 * Called once the downloader has buffered enough data to start playback.
	 */
	public void onBufferReady();
	
}
