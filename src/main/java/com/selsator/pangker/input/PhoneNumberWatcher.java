/*
 * Puts spaces into a phone number as it is typed, giving a 3-4-4 grouping such as 123 4567 8901.
 */
package com.selsator.pangker.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public final class PhoneNumberWatcher implements TextWatcher {

	private EditText editText;

	public PhoneNumberWatcher(EditText editText) {
		super();
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable s) {

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		String curentValue = s.toString();
		int curentLen = curentValue.length();
		// At length 4, a space as the fourth character is dropped, so backspacing from "123 4"
		// leaves "123". Any other character gets a space put before it, so "1234" becomes "123 4".
		if (curentLen == 4) {
			if (String.valueOf(curentValue.substring(3)).equals(new String(" "))) {
				curentValue = curentValue.substring(0, 3);
				// setText calls this method again with length 3 or 5, which neither check matches,
				// so the call does not repeat.
				editText.setText(curentValue);
				editText.setSelection(curentValue.length());
			} else {
				curentValue = String.valueOf(curentValue.substring(0, 3)) + " " + curentValue.substring(3);
				editText.setText(curentValue);
				editText.setSelection(curentValue.length());
			}
		}

		// The same rule applies to the second gap at index 8: "123 45678" becomes "123 4567 8".
		if (curentLen == 9) {
			if (String.valueOf(curentValue.substring(8)).equals(new String(" "))) {
				curentValue = curentValue.substring(0, 8);
				editText.setText(curentValue);
				editText.setSelection(curentValue.length());
			} else {
				curentValue = String.valueOf(curentValue.substring(0, 8)) + " " + curentValue.substring(8);
				editText.setText(curentValue);
				editText.setSelection(curentValue.length());
			}
		}

	}

}
