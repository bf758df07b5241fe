/*
 * Runnable that carries a Message to the roaming-message activity. When run, it closes that
 * activity only if the message code is 119, and it ignores every other code.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Message;

final  class FinishOnMessageRunnable  implements java.lang.Runnable {
	
	
	FinishOnMessageRunnable(
			GroupRoamsgActivity paramGroupRoamsgActivity,
			Message paramMessage) {
		this.activity = paramGroupRoamsgActivity;
		this.message = paramMessage;
	}

	public final void run() {
		if (this.message.what == 119)
			this.activity.finish();
	}
	
	GroupRoamsgActivity activity;
	private Message message;
}
