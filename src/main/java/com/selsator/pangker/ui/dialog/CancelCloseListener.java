/*
 * Dismisses the PangkerDialog and reports false to its result listener; showDialog uses it for the
 * cancel button.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class CancelCloseListener implements View.OnClickListener {
	final PangkerDialog dialog;

	CancelCloseListener(PangkerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View paramView) {
		dialog.dismiss();
		// The result listener may be null, in which case only the dismiss happens.
		if (dialog.resultListener != null)
			dialog.resultListener.buttonResult(false);
	}
}
