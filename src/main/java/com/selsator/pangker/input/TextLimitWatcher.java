/*
 * Enables a button only while the watched text is non-blank and greys it otherwise. When built
 * with an edit field, it also cuts text that goes past 200 GBK units. onTextChanged keeps the
 * latest text only when a limit is set, and afterTextChanged measures it.
 */
package com.selsator.pangker.input;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.util.CommonUtil;

/**
 * 文本输入限制
 * 
 */
public final class TextLimitWatcher implements TextWatcher {

	public EditText editText;

	private int maxLength = 0;
	private CharSequence lastText;
	private Button button;
	/**
	 * Text color used while the button is enabled; the byte constructor switches it to white.
	 */
	private int enabledColor = Color.parseColor("#333333");

	/**
	 * 只根据输入内容控制按钮的可用状态
	 * 
	 * @param button
	 */
	public TextLimitWatcher(Button button) {
		super();
		this.button = button;
		this.button.setTextColor(Color.GRAY);
	}

	/**
	 * The byte argument only selects this overload, which sets a white enabled color.
	 */
	public TextLimitWatcher(Button button, byte start) {
		super();
		this.button = button;
		this.button.setTextColor(Color.GRAY);
		this.enabledColor = Color.WHITE;
	}

	public TextLimitWatcher(Button button, EditText editText) {
		super();
		this.button = button;
		this.button.setTextColor(Color.GRAY);
		this.maxLength = 200;
		this.editText = editText;
	}

	@Override
	public void afterTextChanged(Editable s) {

		// The button starts grey, but no constructor disables it, so it stays enabled until the
		// first change.
		if (CommonUtil.isBlank(s.toString())) {
			button.setTextColor(Color.GRAY);
			button.setEnabled(false);
		} else {
			button.setEnabled(true);
			button.setTextColor(enabledColor);
		}
		if (editText != null && maxLength > 0) {
			try {
				if (CommonUtil.getGbkLength(lastText.toString()) > maxLength) {
					int prelength = CommonUtil.getGbkPrefixLength(lastText.toString(), maxLength);
					// Deletes from the prefix length itself; detaching the watcher around setText
					// keeps it from running again on its own change.
					s.delete(prelength, s.length());
					editText.removeTextChangedListener(this);
					editText.setText(s);
					editText.setSelection(s.length());
					editText.addTextChangedListener(this);
				}
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, this.getClass());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (maxLength > 0) {
			lastText = s;
		}
	}
}
