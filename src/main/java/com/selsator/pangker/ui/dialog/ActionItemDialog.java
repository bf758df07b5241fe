/*
 * Adds nothing to TextTableDialog; the constructor passes the context straight through.
 */
package com.selsator.pangker.ui.dialog;

import android.content.Context;

/**
 * The name the chat room gives to a TextTableDialog: a titled list of action items whose clicks
 * go to the item listener.
 */
public class ActionItemDialog extends TextTableDialog {

	public ActionItemDialog(Context context) {
		super(context);
	}
}
