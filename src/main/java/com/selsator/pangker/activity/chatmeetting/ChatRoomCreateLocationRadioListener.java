/*
 * Keeps the creation activity's locationType in step with the location radio group and shows the
 * fixed-location fields only when they apply.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;
import android.widget.RadioGroup;

import com.selsator.pangker.activity.R;

final class ChatRoomCreateLocationRadioListener implements RadioGroup.OnCheckedChangeListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateLocationRadioListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		// Only the moving option sets type 1 and hides the fixed-location layout; any other
		// checked id, including the fixed option, sets type 0 and shows it.
		if (checkedId == R.id.rb_location_move) {
			activity.locationType = 1;
			activity.fixedLocationLayout.setVisibility(View.GONE);
		} else {
			activity.locationType = 0;
			activity.fixedLocationLayout.setVisibility(View.VISIBLE);
		}
	}
}
