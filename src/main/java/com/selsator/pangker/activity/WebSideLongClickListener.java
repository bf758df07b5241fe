/*
 * Opens the long-click menu for the pressed view through UserWebSideActivity and always returns
 * true, so the long press counts as handled and no click follows.
 */
package com.selsator.pangker.activity;

import android.view.View;

final class WebSideLongClickListener implements View.OnLongClickListener {

	final UserWebSideActivity activity;

	WebSideLongClickListener(UserWebSideActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		UserWebSideActivity.showLongClickMenu(activity, v);
		return true;
	}

}
