/*
 * Three no-argument notifications, one each for play, pause and stop.
 */
package com.selsator.pangker.activity;

public interface StatusCallback {

	public void onPlay();

	public void onPause();

	public void onStop();
}
