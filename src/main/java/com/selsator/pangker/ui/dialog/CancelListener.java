/*
 * Dismisses the PangkerDialog and reports false; showConfirmDialog installs it on the cancel
 * button.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class CancelListener implements View.OnClickListener {
	final PangkerDialog dialog;

	CancelListener(PangkerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();
		// Dismiss comes first, so the listener runs after the dialog is closed.
		if (dialog.resultListener != null)
			dialog.resultListener.buttonResult(false);
	}
}
