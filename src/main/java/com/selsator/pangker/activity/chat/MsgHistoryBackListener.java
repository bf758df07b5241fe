/*
 * Closes the history screen when its back view is clicked, by finishing the activity this listener
 * was built with.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;

final class MsgHistoryBackListener implements View.OnClickListener {

	final MsgHistoryActivity activity;

	MsgHistoryBackListener(MsgHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
