/*
 * Copies the text and password flag entered in the dialog into the activity's password and
 * hasPassword fields, overwriting earlier values.
 */
package com.selsator.pangker.activity.chat;

import com.selsator.pangker.ui.dialog.PasswordConfirmListener;

final class MsgInfoRemarkListener implements PasswordConfirmListener {

	final MsgInfoActivity activity;

	MsgInfoRemarkListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(String content, boolean hasPassword) {
		activity.password = content;
		activity.hasPassword = hasPassword;
	}
}
