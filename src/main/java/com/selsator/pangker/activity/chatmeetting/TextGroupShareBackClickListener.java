/*
 * Back handler that hides the soft keyboard for the clicked view, then runs the activity's normal
 * back-press behaviour.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class TextGroupShareBackClickListener implements View.OnClickListener {

	final TextGroupShareActivity activity;

	TextGroupShareBackClickListener(TextGroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.hideSoftInput(v);
		activity.onBackPressed();
	}
}
