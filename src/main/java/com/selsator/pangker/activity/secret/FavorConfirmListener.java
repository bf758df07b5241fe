/*
 * Calls secretFavorUnlike on the detail activity only when the user confirms the dialog; a
 * negative answer is ignored.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class FavorConfirmListener implements ButtonResultListener {
	final SecretInfoActivity activity;

	FavorConfirmListener(SecretInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		if (confirm) {
			activity.secretFavorUnlike();
		}
	}
}
