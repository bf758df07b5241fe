/*
 * Stand-in for the emojicon library's com.rockerhieu.emojicon.EmojiconEditText (not served by any
 * registry). An EditText that layouts can inflate; emoji characters are drawn by the platform's own
 * emoji font instead of the library's bundled images.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

	private boolean noEmoji = false;

	public EmojiconEditText(Context context) {
		super(context);
	}

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** The text as typed, emoji included. */
	public String a() {
		return getText().toString();
	}

	/**
	 * Input mode: "noemoji" drops emoji characters from what is typed or pasted; any other value
	 * lets them in again.
	 */
	public void a(String mode) {
		noEmoji = "noemoji".equals(mode);
		setFilters(getFilters());
	}

	/** Keeps the emoji filter in front of whatever filters callers set while "noemoji" is on. */
	@Override
	public void setFilters(InputFilter[] filters) {
		java.util.List<InputFilter> kept = new java.util.ArrayList<InputFilter>();
		if (noEmoji) {
			kept.add(new NoEmojiFilter());
		}
		for (InputFilter filter : filters) {
			if (!(filter instanceof NoEmojiFilter)) {
				kept.add(filter);
			}
		}
		super.setFilters(kept.toArray(new InputFilter[kept.size()]));
	}

	static final class NoEmojiFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder kept = null;
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				boolean emoji = Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
				if (emoji) {
					if (kept == null) {
						kept = new StringBuilder(source.subSequence(start, i));
					}
				} else if (kept != null) {
					kept.append(c);
				}
			}
			return kept;
		}
	}
}
