/*
 * Receives status updates and the playback-end callback for one message id.
 */
package com.selsator.pangker.voice;

public interface VoiceProgressListener {
	public int getMessageId();

	public void onVoiceStatus(int status, int messageId);

	public void onPlayEnd();
}
