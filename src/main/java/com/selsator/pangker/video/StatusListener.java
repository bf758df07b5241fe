/*
 * Callbacks: onCancel, onFailure with a reason string, and onResult with a file path.
 */
package com.selsator.pangker.video;

public interface StatusListener {
	
	public void onCancel();
	
	public void onFailure(String reason);
	
	public void onResult(String filePath);

}
