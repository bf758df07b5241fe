/*
 * Handles the clear-all confirmation dialog: a positive result removes every secret through the
 * activity, and a negative result does nothing.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ConfirmDialogListener implements ButtonResultListener {

	final SecretsManagerActivity activity;

	ConfirmDialogListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	@Override
	public void buttonResult(boolean result) {
		if(result){
			activity.removeAllSecrets();
		}
	}

}
