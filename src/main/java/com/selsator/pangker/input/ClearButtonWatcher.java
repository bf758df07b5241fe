/*
 * Pairs an edit field with a clear button. The button is hidden at the start, shown while the text
 * is non-blank, and clicking it empties the field. The constructor only wires the button's click,
 * so the caller must still add this object as a text watcher on the field.
 */
package com.selsator.pangker.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selsator.pangker.util.CommonUtil;

public final class ClearButtonWatcher implements TextWatcher, View.OnClickListener {

	private Button clearButton;
	public EditText editText;

	public ClearButtonWatcher(Button clearButton, EditText editText) {
		super();
		this.clearButton = clearButton;
		this.editText = editText;
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void afterTextChanged(Editable s) {

		if (CommonUtil.isBlank(s.toString())) {
			clearButton.setVisibility(View.GONE);
		} else {
			clearButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onClick(View v) {
		// Emptying the text triggers afterTextChanged, which hides the button again.
		editText.setText("");
	}

}
