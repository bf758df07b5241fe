/*
 * Dismisses the PangkerDialog and reports true; showConfirmDialog installs it on the confirm
 * button.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class ConfirmListener implements View.OnClickListener {
	final PangkerDialog dialog;

	ConfirmListener(PangkerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();
		// The listener is notified after dismiss and only when one was supplied.
		if (dialog.resultListener != null)
			dialog.resultListener.buttonResult(true);
	}
}
