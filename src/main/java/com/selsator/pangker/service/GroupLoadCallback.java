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
			owner.updateGroupCount(0, false);
		else
			owner.updateGroupCount(count, true);
	}
}
