/*
 * Makes the activity's contactLoader view invisible (4 is View.INVISIBLE), but only while
 * pendingOp is zero.
 */
package com.selsator.pangker.activity.pangker;

final class RelativesManagerHideRunnable implements Runnable {
	private RelativesManagerActivity activity;
	
	RelativesManagerHideRunnable(RelativesManagerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.pendingOp == 0) {
			activity.contactLoader.setVisibility(4);
		}
	}
	
}
