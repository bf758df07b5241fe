/*
 * Stores a submitted signature in the activity's sign field and shows it in signText; null leaves
 * both untouched. The stored sign is what the next signature dialog opens with.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.InputListener;

final class SignatureInputListener implements InputListener {
	final UserInfoEditClickListener parent;

	SignatureInputListener(UserInfoEditClickListener clickListener) {
		this.parent = clickListener;
	}

	@Override
	public void onSubmit(String sign) {
		if (sign != null) {
			parent.activity.sign = sign;
			parent.activity.signText.setText(parent.activity.sign);
		}

	}
}
