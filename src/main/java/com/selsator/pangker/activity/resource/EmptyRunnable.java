/*
 * Runnable whose run method does nothing; it only holds the activity passed to it.
 */
package com.selsator.pangker.activity.resource;

final class EmptyRunnable implements Runnable{

	final ResSpeaktInfoActivity activity;
	EmptyRunnable(ResSpeaktInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {}
}
