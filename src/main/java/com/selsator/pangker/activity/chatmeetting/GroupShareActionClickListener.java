/*
 * Click handler that opens the share menu of the group share activity.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class GroupShareActionClickListener implements View.OnClickListener {
	final GroupShareActivity activity;

	GroupShareActionClickListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.showShareMenu();
	}
}
