/*
 * Dismisses the PangkerDialog and reports true to its result listener; showDialog uses it for the
 * confirm button.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class ConfirmCloseListener implements View.OnClickListener {
	final PangkerDialog dialog;

	ConfirmCloseListener(PangkerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();
		// A null result listener is skipped, leaving just the dismiss.
		if (dialog.resultListener != null)
			dialog.resultListener.buttonResult(true);
	}
}
