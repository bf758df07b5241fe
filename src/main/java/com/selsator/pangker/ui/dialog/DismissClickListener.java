/*
 * Closes the version update dialog when its cancel button is clicked, and does nothing else.
 */
package com.selsator.pangker.ui.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final VersionUpdateDialog dialog;

	DismissClickListener(VersionUpdateDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
