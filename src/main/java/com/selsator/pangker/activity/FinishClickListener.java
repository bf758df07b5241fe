/*
 * Closes the profile edit screen when the bound view is clicked; nothing is saved here.
 */
package com.selsator.pangker.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	final UserInfoEditActivity activity;

	FinishClickListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		activity.finish();
	}

}
