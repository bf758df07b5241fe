/*
 * Switches the other groups list between its three stored group lists as the tab radio group
 * changes.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;

final class OtherGroupsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
	final OtherGroupsActivity activity;

	OtherGroupsCheckedChangeListener(OtherGroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each tab swaps the adapter's data and records its number in selectedTab: rb_group_ta
		// shows favoriteGroups as 0, rb_group_braodcast traceGroups as 1, rb_group_favorite
		// broadcastGroups as 2. Other ids change nothing.
		switch (checkedId) {
		case R.id.rb_group_ta:
			activity.adapter.setGroups(activity.favoriteGroups);
			activity.selectedTab = 0;
			break;

		case R.id.rb_group_braodcast:
			activity.adapter.setGroups(activity.traceGroups);
			activity.selectedTab = 1;
			break;

		case R.id.rb_group_favorite:
			activity.adapter.setGroups(activity.broadcastGroups);
			activity.selectedTab = 2;
			break;
		}
	}
}
