/*
 * Only renames InputDialog methods: setInputMode calls setMode, and showDialog calls
 * showWithHintRes with the same arguments.
 */
package com.selsator.pangker.ui.dialog;

import android.app.Activity;

/**
 * The name the contact screens give to an InputDialog: a titled one-line editor whose text goes to
 * the InputListener on confirm.
 */
public class EditTextDialog extends InputDialog {

	public EditTextDialog(Activity activity) {
		super(activity);
	}

	/** The editor's input type (android.text.InputType), e.g. 1 for plain text. */
	public void setInputMode(int inputType) {
		setMode(inputType);
	}

	/**
	 * All five arguments go on unchanged, with hint passed as an int.
	 */
	public void showDialog(int titleId, String defaultText, int hint, int maxLength, InputListener listener) {
		showWithHintRes(titleId, defaultText, hint, maxLength, listener);
	}
}
