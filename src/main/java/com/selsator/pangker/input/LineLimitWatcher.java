/*
 * Cuts text whose GBK length goes over maxLength. When built with the one-argument constructor, it
 * also stops Enter from adding lines once the field reaches 10 lines. onTextChanged keeps the
 * latest text, which afterTextChanged then measures.
 */
package com.selsator.pangker.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.util.CommonUtil;

public final class LineLimitWatcher implements TextWatcher {

	private int maxLength = 18;
	private CharSequence lastText;
	public EditText editText;
	private int maxLines = 0;

	public LineLimitWatcher(int maxLength, EditText editText) {
		super();
		this.editText = editText;
		this.maxLength = maxLength;
	}

	public LineLimitWatcher(EditText editText) {
		super();
		this.editText = editText;
		this.maxLength = 240;
		this.maxLines = 10;
	}

	public LineLimitWatcher() {

	}

	@Override
	public final void afterTextChanged(Editable s) {
		try {
			if (CommonUtil.getGbkLength(lastText.toString()) > maxLength) {
				// Cuts from the prefix length minus one; setText then runs this watcher again on
				// the shorter text.
				int prelength = CommonUtil.getGbkPrefixLength(lastText.toString(), maxLength);
				s.delete(prelength - 1, s.length());
				editText.setText(s);
				editText.setSelection(s.length());
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, this.getClass());
		}
		// Once attached, the Enter listener stays even after lines are removed; a new one is set
		// on every change at or above the limit.
		if (maxLines > 0 && editText.getLineCount() >= maxLines) {
			editText.setOnEditorActionListener(new EnterKeyListener(this));
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
	}
}
