/*
 * Colours a leading span of the input box and cuts long messages into parts that fit one room
 * message.
 */
package com.selsator.pangker.util;

import android.graphics.Color;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Text helpers for the room's message input.
 */
public final class TextUtil {

	/** Longest part of a room message, in GBK units (a Chinese character counts 2). */
	private static final int MESSAGE_PART_LENGTH = 500;

	private TextUtil() {
	}

	/** Colours the first end characters of the input: the "@name " mention put in front. */
	public static void markEmojiSpan(EditText edit, int end) {
		Editable text = edit.getText();
		// end is clamped to the text length, and the span covers characters 0 up to end.
		end = Math.min(end, text.length());
		text.setSpan(new ForegroundColorSpan(Color.rgb(0x2a, 0x8c, 0xd6)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	/** Splits a message into parts that each fit one room message; a surrogate pair stays whole. */
	public static List<String> splitMessage(String content) {
		List<String> parts = new ArrayList<String>();
		String rest = content;
		while (rest.length() > 0) {
			int n = CommonUtil.getGbkPrefixLength(rest, MESSAGE_PART_LENGTH);
			// If the cut would fall between a high and a low surrogate, it moves back one char so
			// the pair goes whole into the next part; an empty string gives an empty list.
			if (n < rest.length() && n > 0 && Character.isHighSurrogate(rest.charAt(n - 1))) {
				n--;
			}
			parts.add(rest.substring(0, n));
			rest = rest.substring(n);
		}
		return parts;
	}
}
