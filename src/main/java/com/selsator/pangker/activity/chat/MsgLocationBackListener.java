/*
 * Finishes the location activity when its back view is clicked.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

final class MsgLocationBackListener implements View.OnClickListener {

	final MsgLoactionActivity activity;

	MsgLocationBackListener(MsgLoactionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
