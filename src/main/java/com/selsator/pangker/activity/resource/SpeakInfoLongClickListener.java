/*
 * Long-click listener that opens the activity's operation dialog and returns true, so the long
 * click is consumed.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class SpeakInfoLongClickListener implements View.OnLongClickListener{

	final ResSpeaktInfoActivity activity;
	
	SpeakInfoLongClickListener(ResSpeaktInfoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		activity.showOperationDialog();
		return true;
	}
	
}
