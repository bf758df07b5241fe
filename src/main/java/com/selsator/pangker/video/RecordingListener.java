/*
 * VideoCaptureView fires onRecordClicked when idle and onCaptureFinished while recording.
 */
package com.selsator.pangker.video;

public interface RecordingListener {
	
	public void onRecordClicked();
	
	public void onCaptureFinished();

}
