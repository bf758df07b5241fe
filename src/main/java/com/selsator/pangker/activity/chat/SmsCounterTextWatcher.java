package com.selsator.pangker.activity.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many SMS segments the typed text needs, counting 70 characters per segment.
 */
final class SmsCounterTextWatcher implements TextWatcher {

	final SmsActivity activity;

	/**
	 * Set in onTextChanged, which Android calls before afterTextChanged, so it is non-null when
	 * read.
	 */
	private CharSequence text;

	SmsCounterTextWatcher(SmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		int length = 70;
		// Rounds up: 0 characters give 0, 70 give 1, and 71 give (71 + 69) / 70 = 2.
		int smsCount = (text.length() + (length - 1)) / length;

		activity.countView.setText("短信条数:" + smsCount);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}
}
