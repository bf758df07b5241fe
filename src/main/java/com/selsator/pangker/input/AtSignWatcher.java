/*
 * Watches an edit field and calls the listener after each change that leaves the text non-blank
 * and ending with @.
 */
package com.selsator.pangker.input;

import android.text.Editable;
import android.text.TextWatcher;

import com.selsator.pangker.util.CommonUtil;

/**
 * 
 * @监听器，当输入@时回调
 */
public final class AtSignWatcher implements TextWatcher {

	private AtSignListener listener;

	public AtSignWatcher(AtSignListener listener) {
		this.listener = listener;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Also fires on any later edit that leaves @ as the last character, such as deleting the
		// character typed after it.
		if (!CommonUtil.isBlank(s.toString()) && s.toString().endsWith("@")) {
			String msg = s.toString();
			if (listener != null)
				listener.onAtSign();
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
