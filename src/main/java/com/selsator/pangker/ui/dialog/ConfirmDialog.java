/*
 * A thin front to PangkerDialog: every show method ends in showConfirmDialog(title, message,
 * showPrefer). It passes null when no notice title is given and false when no remember box is
 * asked for. The answer goes to resultListener.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Context;

/**
 * The name screens give to a PangkerDialog used for a yes/no question: the answer goes to the
 * ButtonResultListener (true for confirm).
 */
public class ConfirmDialog extends PangkerDialog {

	public ConfirmDialog(ButtonResultListener resultListener, Context context) {
		super(resultListener, context);
	}

	/**
	 * Starts with no listener; one comes from setResultListener or from the listener overload of
	 * showDialog.
	 */
	public ConfirmDialog(Context context) {
		super(null, context);
	}

	/** Asks the question with no notice title; showPrefer adds the "remember" check box. */
	public void showDialog(String message, boolean showPrefer) {
		showConfirmDialog(null, message, showPrefer);
	}

	public void showDialog(String noticeTitle, String message, boolean showPrefer) {
		showConfirmDialog(noticeTitle, message, showPrefer);
	}

	/** Asks the question and reports the answer to listener. */
	public void showDialog(String noticeTitle, String message, ButtonResultListener listener) {
		// The given listener replaces the current one and stays for later shows.
		this.resultListener = listener;
		showConfirmDialog(noticeTitle, message, false);
	}

	public void showConfirm(String message, boolean showPrefer) {
		showConfirmDialog(null, message, showPrefer);
	}

	public void show(String noticeTitle, String message) {
		showConfirmDialog(noticeTitle, message, false);
	}

	public void showConfirmDialog(String message, boolean showPrefer) {
		showConfirmDialog(null, message, showPrefer);
	}

	public void showMessage(String message, boolean showPrefer) {
		showConfirmDialog(null, message, showPrefer);
	}

	/** Where the answer goes. */
	public void setResultListener(ButtonResultListener listener) {
		this.resultListener = listener;
	}
}
