/*
 * Dismisses the PangkerDialog and reports false; showTitleDialog installs it on the cancel button.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class CancelTitleListener implements View.OnClickListener {
	final PangkerDialog dialog;

	CancelTitleListener(PangkerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();
		// With no result listener set, the click only closes the dialog.
		if (dialog.resultListener != null)
			dialog.resultListener.buttonResult(false);
	}
}
