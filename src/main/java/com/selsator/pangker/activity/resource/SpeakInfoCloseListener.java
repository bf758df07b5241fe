/*
 * Click listener that finishes ResSpeaktInfoActivity when the clicked view is its back button; any
 * other view is ignored.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class SpeakInfoCloseListener implements View.OnClickListener {
	
	final ResSpeaktInfoActivity activity;
	SpeakInfoCloseListener(ResSpeaktInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (view == activity.backButton) {
			activity.finish();
		}
	}
}
