/*
 * Back-button handler that closes the other groups activity.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class OtherGroupsBackClickListener implements View.OnClickListener {
	final OtherGroupsActivity activity;

	OtherGroupsBackClickListener(OtherGroupsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
