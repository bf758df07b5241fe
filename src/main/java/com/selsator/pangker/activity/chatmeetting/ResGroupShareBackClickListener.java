/*
 * Back-button handler that closes the share detail activity it was built with.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class ResGroupShareBackClickListener implements View.OnClickListener {
	final ResGroupShareActivity activity;

	ResGroupShareBackClickListener(ResGroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
