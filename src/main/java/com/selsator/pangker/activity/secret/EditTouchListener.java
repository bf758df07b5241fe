/*
 * On any touch of the detail field, moves the cursor to the start and enables focus in touch mode;
 * returning false lets the field still handle the touch itself.
 */
package com.selsator.pangker.activity.secret;

import android.view.MotionEvent;
import android.view.View;

final class EditTouchListener implements View.OnTouchListener {
	final SecretEditActivity activity;

	EditTouchListener(SecretEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.etDetail.setSelection(0);
		activity.etDetail.setFocusableInTouchMode(true);
		return false;
	}
}
