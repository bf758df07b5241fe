/*
 * Shows how many characters remain out of 60 in a counter view and, in the default mode, cuts
 * input that goes past 60. The constructor measures the trimmed initial text, shortens it when it
 * is over 60 and sets the counter. afterTextChanged then updates the counter on every edit.
 */
package com.selsator.pangker.input;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.util.EmojiTextUtil;

import java.util.List;

/**
 * 
 * 剩余字符限制以及提示
 * 
 */
public final class CharCounterWatcher implements TextWatcher {

	/**
	 * 85 selects plain character counting with truncation; 86 selects weighted counting without
	 * truncation.
	 */
	private int mode = 85;
	private TextView counter;
	private EmojiconEditText editText;
	private int count = 0;
	private int maxLength = 60;

	public CharCounterWatcher(TextView counter, EmojiconEditText editText) {
		super();
		this.counter = counter;
		this.editText = editText;

		String text = editText.a().trim();
		if (text.length() > maxLength) {
			this.editText.setText(text.substring(0, maxLength));
		}
		if (this.counter != null) {
			this.counter.setText(String.valueOf(maxLength - text.length()));
		}

	}

	@Override
	public final void afterTextChanged(Editable s) {
		switch (mode) {
		case 85:
			// Example: 62 characters with the caret at 62 deletes indices 60 to 62, which leaves
			// 60 characters with the caret at the end.
			count = s.length();
			counter.setText(String.valueOf(maxLength - count));
			int selectionStart = editText.getSelectionStart();
			int selectionEnd = editText.getSelectionEnd();
			if (count > maxLength) {
				int prelength = maxLength + 1;
				// This deletes from index 60 up to the caret; when typing past the limit mid-text,
				// the text past index 60 is cut instead.
				if (prelength - 1 >= 0 && prelength - 1 <= selectionEnd) {
					s.delete(prelength - 1, selectionEnd);
					// setText runs this watcher again with the shortened text, which is now within
					// the limit, so nothing more is cut.
					editText.setText(s);
					editText.setSelection(s.length());
				} else {
					s.delete(maxLength, s.length());
				}
			}
			break;
		case 86:
			// Takes the length of the first item from splitTokens and reads the second item as a
			// number of emoticons, each weighing 22; for example 10 characters plus 2 emoticons
			// gives 54, so the counter shows 6.
			List<String> texts = EmojiTextUtil.splitTokens(s.toString());
			int gbkLength = texts.get(0).length();
			int emoticLength = Integer.parseInt(texts.get(1)) * 22;
			count = gbkLength + emoticLength;
			counter.setText(String.valueOf(maxLength - count));
			break;
		default:
			break;
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
