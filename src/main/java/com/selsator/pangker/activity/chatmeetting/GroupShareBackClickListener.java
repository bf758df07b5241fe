/*
 * Back-button handler that closes the group share activity.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class GroupShareBackClickListener implements View.OnClickListener {
	final GroupShareActivity activity;

	GroupShareBackClickListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
