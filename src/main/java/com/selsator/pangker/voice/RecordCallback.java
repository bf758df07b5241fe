package com.selsator.pangker.voice;

/**
 * Interface to observe events during recording / playback of audio.
 * 
 */
public interface RecordCallback {
	/** Called with the current input volume level, or -1 when recording fails. */
	public void onVolumeLevel(int volume);

	/** Called with audio data received for a stream session. */
	public void onAudioData(long msgSession, byte[] buffer);
}
