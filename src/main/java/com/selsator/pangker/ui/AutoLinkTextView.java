package com.selsator.pangker.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.rockerhieu.emojicon.EmojiconTextView;

public class AutoLinkTextView extends EmojiconTextView {

	public AutoLinkTextView(Context context) {
		super(context);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the text through the inherited setText.
	 */
	public final void replaceText(final CharSequence text) {
		setText(text);
	}

	/**
	 * @return true if either selection bound is set, false otherwise.
	 */
	public final boolean hasSelectionBounds() {
		// Both getters return -1 when no selection exists, so one set bound is enough.
		final int selectionStart = getSelectionStart();
		final int selectionEnd = getSelectionEnd();

		return selectionStart != -1 || selectionEnd != -1;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
	}

	/**
	 * True when the last tap went to a link: following a link leaves a selection behind.
	 */
	public final boolean isLinkClicked() {
		return hasSelectionBounds();
	}
}
