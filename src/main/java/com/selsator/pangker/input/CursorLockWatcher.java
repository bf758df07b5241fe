/*
 * Keeps the caret out of a locked prefix made of the first lockPosition characters of an edit
 * field, and moves text typed before that point. The constructor registers the object as both
 * click listener and text listener. onTextChanged stores the latest text, which afterTextChanged
 * and onClick then read. Blank text clears both the lock and the tag.
 */
package com.selsator.pangker.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.selsator.pangker.util.CommonUtil;

/**
 * 
 * 光标移动的监听
 * 
 */
public final class CursorLockWatcher implements TextWatcher, View.OnClickListener {

	private int lockPosition = 0;
	private EditText editText;
	private CharSequence text;
	private Object tag;

	public CursorLockWatcher(EditText editText) {
		this.editText = editText;
		this.editText.setOnClickListener(this);
		this.editText.addTextChangedListener(this);
	}

	public final int getLockPosition() {
		return lockPosition;
	}

	private void reset() {
		this.lockPosition = 0;
		this.tag = null;
	}

	public final void setLockPosition(int lockPosition) {
		this.lockPosition = lockPosition;
	}

	public final void setTag(Object tag) {
		this.tag = tag;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * 当离开原始位置，输入字符回显到该位置
	 */
	@Override
	public final void afterTextChanged(Editable s) {
		if (lockPosition != 0) {
			// Text shorter than the lock means the prefix was partly deleted, so the field is
			// emptied; the watcher is detached meanwhile so that clearing does not run it again.
			if (text.toString().length() < lockPosition) {
				reset();
				editText.removeTextChangedListener(this);
				editText.setText("");
				editText.setSelection(0);
				editText.addTextChangedListener(this);
			} else {
				int selectionEnd = editText.getSelectionEnd();
				// Caret left of the lock: keeps the text from lockPosition - 1 onward, so lock 3
				// on "ab cd" gives " cd". The watcher stays attached and runs again on this
				// setText, but by then the lock is 0.
				if (selectionEnd < lockPosition) {
					String values = text.toString().substring(lockPosition - 1);
					reset();
					editText.setText(values);
					editText.setSelection(0);
				}
			}
		}
	}

	public final Object getTag() {
		return tag;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		this.text = s;
		if (CommonUtil.isBlank(text.toString())) {
			reset();
		}
	}

	@Override
	public final void onClick(View v) {
		String msg = "onClick==>" + editText.getSelectionEnd() + "," + lockPosition;
		// A click inside the locked prefix moves the caret to its end, but only while the text is
		// still at least lockPosition long.
		if (lockPosition > 0 && editText.getSelectionEnd() <= lockPosition && lockPosition <= text.toString().length()) {
			editText.setSelection(lockPosition);
		}
	}
}
