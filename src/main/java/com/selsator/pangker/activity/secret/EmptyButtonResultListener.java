/*
 * Accepts a dialog button result and does nothing with it, whichever button was pressed.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class EmptyButtonResultListener implements ButtonResultListener {
	final SecretEditActivity activity;

	EmptyButtonResultListener(SecretEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		
	}
}
