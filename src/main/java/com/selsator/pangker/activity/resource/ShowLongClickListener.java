/*
 * A long press opens the description menu through showDescMenu() and returns true, consuming the
 * press.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

final class ShowLongClickListener implements View.OnLongClickListener {
	final ResShowActivity activity;

	ShowLongClickListener(ResShowActivity activity) {
		this.activity = activity;
	}

	public final boolean onLongClick(View view) {
		activity.showDescMenu();
		return true;
	}
}
