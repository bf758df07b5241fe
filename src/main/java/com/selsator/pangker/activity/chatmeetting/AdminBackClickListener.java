/*
 * Handles the administrator screen's back and more buttons: back finishes the activity, and more
 * toggles the member adapter between edit and normal mode, swapping the button label to match.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.activity.R;

final class AdminBackClickListener implements View.OnClickListener {
	final GroupAdministratorActivity activity;

	AdminBackClickListener(GroupAdministratorActivity groupadministratoractivity) {
		activity = groupadministratoractivity;
	}

	@Override
	public final void onClick(View view) {
		if (view.getId() == R.id.btn_back)
			activity.finish();
		if (view.getId() == R.id.iv_more)
			if (activity.memberAdapter.isEditMode()) {
				// Label and adapter mode change together so the text follows the current mode.
				activity.editButton.setText("\u7f16\u8f91");
				activity.memberAdapter.setEditMode(false);
			} else {
				activity.editButton.setText("\u5b8c\u6210");
				activity.memberAdapter.setEditMode(true);
			}
	}
}
