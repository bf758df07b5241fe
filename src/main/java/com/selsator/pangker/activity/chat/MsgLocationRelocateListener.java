/*
 * Calls the activity's relocate when the relocate view is clicked; the clicked view itself is not
 * used.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

final class MsgLocationRelocateListener implements View.OnClickListener {

	final MsgLoactionActivity activity;

	MsgLocationRelocateListener(MsgLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MsgLoactionActivity.relocate(activity);
	}
}
