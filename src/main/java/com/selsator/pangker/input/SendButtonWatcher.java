/*
 * TextWatcher that re-checks the whole text after each change and sets the button's enabled state
 * from it; the other two callbacks do nothing.
 */
package com.selsator.pangker.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.selsator.pangker.util.CommonUtil;

/**
 * Enables the send button only while the text is not blank.
 */
public final class SendButtonWatcher implements TextWatcher {

	private Button sendButton;

	public SendButtonWatcher(Button sendButton) {
		this.sendButton = sendButton;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The button is enabled exactly when CommonUtil.isBlank reports false for the current
		// text.
		sendButton.setEnabled(!CommonUtil.isBlank(s.toString()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
