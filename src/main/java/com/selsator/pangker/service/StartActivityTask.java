/*
 * A Runnable that starts the given Intent from whichever activity is on top of the app's activity
 * stack at the moment it runs.
 */
package com.selsator.pangker.service;

import android.content.Intent;

final class StartActivityTask implements Runnable {

	final PangkerService service;
	private final Intent intent;
	
	StartActivityTask(PangkerService service, final Intent intent) {
		this.service = service;
		this.intent = intent;
	}
	
	@Override
	public final void run() {
		service.app.getActivityStackManager().getTopActivity().startActivity(intent);
	}

}
