/*
 * A single-method callback; false covers every ending other than confirm.
 */
package com.selsator.pangker.ui.dialog;

/**
 * Told how a dialog ended: true when the user confirmed.
 */
public interface IDialogResultListener {

	void onDialogResult(boolean success);
}
