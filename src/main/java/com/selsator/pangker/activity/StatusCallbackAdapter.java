/*
 * StatusCallback with empty bodies, so subclasses override only the events they need.
 */
package com.selsator.pangker.activity;

public class StatusCallbackAdapter implements StatusCallback {

	@Override
	public void onPlay() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

}
