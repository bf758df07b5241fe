/*
 * Puts submitted text into the edit screen's job field; null is ignored, and no other activity
 * state changes.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.InputListener;

final class SignInputListener implements InputListener {
	final UserInfoEditActivity activity;

	SignInputListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSubmit(String content) {
		if (content != null) {
			activity.jobText.setText(content);
		}
	}
}
