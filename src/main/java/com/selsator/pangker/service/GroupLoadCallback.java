/*
 * Turns a seed count into a hello restart. A count of exactly 1 restarts with 0 and false; any
 * other count passes itself with true.
 */
package com.selsator.pangker.service;

@SuppressWarnings("synthetic-access")
final class GroupLoadCallback implements SeedCountListener {
	final MeetRoomService owner;

	GroupLoadCallback(MeetRoomService owner) {
		this.owner = owner;
	}

	@Override
	public final void onCount(int count) {
		if (count == 1)
			MeetRoomService.requestRestartHello(owner, 0, false);
		else
			MeetRoomService.requestRestartHello(owner, count, true);
	}
}
