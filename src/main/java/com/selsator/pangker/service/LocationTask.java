/*
 * Timer task that does no work itself. It only posts message code 2 to the service's handler, so
 * the work runs on the handler's thread.
 */
package com.selsator.pangker.service;

import java.util.TimerTask;

final class LocationTask extends TimerTask {
	final MeetRoomService owner;

	LocationTask(MeetRoomService owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.handler.sendMessage(owner.handler.obtainMessage(2));
	}
}
