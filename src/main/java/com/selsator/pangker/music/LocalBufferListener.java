package com.selsator.pangker.music;

/**
 * This interface is used for notification of local buffering.
 */
public interface LocalBufferListener { 
	
	/**
	 * Called with a local file path; the flag is true when the file came from the cache and false
	 * after a fresh download.
	 */
	public void onLocalBuffered(String localBufferedMediaFile, boolean isAfterPlaying);

}
