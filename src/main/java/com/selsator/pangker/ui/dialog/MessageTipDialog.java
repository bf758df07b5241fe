/*
 * Adds nothing to ConfirmDialog; the constructor passes the listener and context straight through.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Context;

/**
 * ConfirmDialog used for a message with a yes/no answer; the answer goes to the ButtonResultListener.
 */
public class MessageTipDialog extends ConfirmDialog {

	public MessageTipDialog(ButtonResultListener resultListener, Context context) {
		super(resultListener, context);
	}
}
