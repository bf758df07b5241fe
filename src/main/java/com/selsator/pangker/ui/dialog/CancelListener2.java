/*
 * Cancel-button handler for InputDialog: hides the soft keyboard from the dialog's editor, then
 * dismisses it without calling the dialog's listener.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class CancelListener2 implements View.OnClickListener {

	private final InputDialog dialog;

	CancelListener2(InputDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.hideKeyboard(dialog.input);
		dialog.dismiss();
	}
}
