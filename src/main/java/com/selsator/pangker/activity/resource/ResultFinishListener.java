/*
 * Closes the resource screen when storage becomes unavailable; because isFull is never checked,
 * full but available storage leaves the screen open.
 */
package com.selsator.pangker.activity.resource;

final class ResultFinishListener implements com.selsator.pangker.receiver.StorageStateListener {
	
	final ResLocalManagerActivity activity;

	ResultFinishListener(ResLocalManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStorageStateChanged(boolean available, boolean isFull) {
		if (!available) {
			activity.finish();
		}
	}
}
