/*
 * Handles taps on the member list of the group map, where the tapped position indexes the current
 * group's map list. A member with a known location is shown in the tracker panel and the map moves
 * to the location parsed from it. The position is then passed to moveMemberToEnd.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.group.P2PUserInfo;

/**
 * 地图成员点击
 * 
 */
final class MapMemberClickListener implements
		AdapterView.OnItemClickListener {

	MapMemberClickListener(
			GroupMapActivity paramGroupMapActivity) {
		this.activity = paramGroupMapActivity;
	}

	public final void onItemClick(AdapterView paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		// A missing group, a missing map list or a position past the list's end makes the tap do
		// nothing.
		if ((this.activity.mApplication.getCurrentUserGroup() != null)
				&& (this.activity.mApplication.getCurrentUserGroup().getMaplist() != null)
				&& (paramInt < this.activity.mApplication.getCurrentUserGroup().getMaplist().size())) {
			P2PUserInfo localPP2PUserInfo = (P2PUserInfo) this.activity.mApplication
					.getCurrentUserGroup().getMaplist().get(paramInt);
			// A member whose uid is not in the group's map members gets a toast instead of being
			// shown.
			if (!this.activity.mApplication.getCurrentUserGroup().isInMapMember(localPP2PUserInfo
					.getUID())) {
				this.activity.showToast("还没有改用户的位置信息!");
			} else {
				this.activity.tracker.showUser(localPP2PUserInfo);
				this.activity.moveToLocation(
						GroupMapActivity.parseLocation(localPP2PUserInfo
								.getLocationInfo()));
				this.activity.moveMemberToEnd(paramInt);
			}
		}
	}

	GroupMapActivity activity;
	

	
}
