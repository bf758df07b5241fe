/*
 * A ConfirmDialog under another name; the constructor hands the listener and context on unchanged.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Context;

/**
 * ConfirmDialog used for a prompt that leads to a setting; the answer goes to the ButtonResultListener.
 */
public class PromptDialog extends ConfirmDialog {

	public PromptDialog(ButtonResultListener resultListener, Context context) {
		super(resultListener, context);
	}
}
