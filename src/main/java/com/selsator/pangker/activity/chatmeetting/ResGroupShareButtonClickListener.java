/*
 * Click handler that calls the share detail activity's addReplay.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class ResGroupShareButtonClickListener implements View.OnClickListener {
	final ResGroupShareActivity activity;

	ResGroupShareButtonClickListener(ResGroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.addReplay();
	}
}
