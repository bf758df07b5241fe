/*
 * Handles taps on the access-setting screen: the back button finishes with a result, and a tapped
 * option row is stored as selectedIndex and then applied.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.activity.R;

final class SetDirinfoClickListener implements View.OnClickListener {
	final ResSetDirinfoActivity activity;

	SetDirinfoClickListener(ResSetDirinfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.backButton) {
			activity.finishWithResult();
		} else {
			for (int i = 0; i < activity.visitTypes.length; i++) {
				if (view == activity.layouts[i]) {
					activity.selectedIndex = i;
					// The request for this row is sent later by SetDirinfoConfirmListener.
					if (view.getId() == R.id.ly_password) {
						activity.showPasswordDialog();
					} else if (view.getId() == R.id.ly_only_myself || view.getId() == R.id.ly_relative
							|| view.getId() == R.id.ly_friend || view.getId() == R.id.ly_follower
							|| view.getId() == R.id.ly_all_user) {
						// Only an unchecked option is sent; for example, tapping layouts[2] sends
						// visitTypes[2] as a string with false.
						if (!activity.checkBoxes[activity.selectedIndex].isChecked())
							activity.requestJson(String.valueOf(activity.visitTypes[activity.selectedIndex]), false);
					}
					break;
				}
			}
		}
	}
}
