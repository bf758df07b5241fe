/*
 * Handles the delete confirmation dialog: a positive result deletes whatever currentSecret the
 * activity holds at that moment, and a negative result does nothing.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/** 
 *删除按钮对话框 
 */

final class DeleteDialogListener implements ButtonResultListener {
	final SecretsManagerActivity activity;

	DeleteDialogListener(SecretsManagerActivity secretsManagerActivity) {
		activity = secretsManagerActivity;
	}

	@Override
	public void buttonResult(boolean result) {
		if (result) {
			activity.deleteSecret(activity.currentSecret);
		}
	}
}
