package com.selsator.pangker.voice;

/**
 * Receives level updates and the final result of a recording.
 */
public interface RecordListener {
	/**
	 * Called repeatedly while recording audio, providing the current volume
	 * level.
	 */
	void onRecordStatus(int status);

	/**
	 * Called upon completion of recording.
	 * 
	 * @param file
	 *            the destination amr file path
	 */
	void onRecordResult(int status, String file, int seconds);
}
