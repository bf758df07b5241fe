/*
 * Once the map finishes loading, centres it on the first member's parsed location, shows that
 * member on the tracker, then moves the current user's entry to the end of the member list.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.amap.api.maps.AMap;
import com.selsator.pangker.group.P2PUserInfo;

final class GroupMapLoadedListener implements AMap.OnMapLoadedListener {
	final GroupMapActivity activity;

	GroupMapLoadedListener(GroupMapActivity groupmapactivity) {
		activity = groupmapactivity;
	}

	@Override
	public final void onMapLoaded() {
		// Requires a non-empty members list; members.get(0) fails otherwise.
		activity.moveToLocation(GroupMapActivity.parseLocation(((P2PUserInfo) activity.members.get(0)).getLocationInfo()));
		activity.tracker.showUser((P2PUserInfo) activity.members.get(0));
		activity.moveMemberToEnd(activity.findSelfIndex());
	}
}
