/*
 * Dismisses the PangkerDialog and reports true; showTitleDialog installs it on the confirm button.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class ConfirmTitleListener implements View.OnClickListener {
	final PangkerDialog dialog;

	ConfirmTitleListener(PangkerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();
		// Without a result listener, the click only closes the dialog.
		if (dialog.resultListener != null)
			dialog.resultListener.buttonResult(true);
	}
}
