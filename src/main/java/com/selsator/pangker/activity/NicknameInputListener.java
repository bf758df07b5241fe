/*
 * Writes a submitted nickname into the edit screen's username field; a null submission leaves the
 * field unchanged. Only the text view changes here.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.InputListener;

final class NicknameInputListener implements InputListener {
	final UserInfoEditClickListener parent;

	NicknameInputListener(UserInfoEditClickListener clickListener) {
		this.parent = clickListener;
	}

	@Override
	public void onSubmit(String name) {
		if (name != null) {
			parent.activity.usernameText.setText(name);
		}
	}
}
