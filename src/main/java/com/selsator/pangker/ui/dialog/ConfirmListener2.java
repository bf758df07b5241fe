/*
 * Confirm-button handler for InputDialog: when a listener is set it calls onSubmit with the string
 * form of input.a(), and either way it then hides the keyboard and dismisses the dialog.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class ConfirmListener2 implements View.OnClickListener {

	private final InputDialog dialog;

	ConfirmListener2(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (dialog.listener != null) {
			String input = dialog.input.a().toString();
			dialog.listener.onSubmit(input);
		}
		dialog.hideKeyboard(dialog.input);
		dialog.dismiss();
	}
}
