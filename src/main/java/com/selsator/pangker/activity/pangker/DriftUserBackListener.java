/*
 * Routes a click on the drift user screen's back control to the activity's own back-press
 * handling, so both behave alike.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.view.View.OnClickListener;

final class DriftUserBackListener implements OnClickListener {
	private DriftUserActivity activity;
	
	DriftUserBackListener(DriftUserActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
	
}
