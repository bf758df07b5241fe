/*
 * No behaviour of its own; the constructor forwards the listener and context to ConfirmDialog.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Context;

/**
 * ConfirmDialog used for a tip asking to confirm an action; the answer goes to the ButtonResultListener.
 */
public class TipDialog extends ConfirmDialog {

	public TipDialog(ButtonResultListener resultListener, Context context) {
		super(resultListener, context);
	}
}
