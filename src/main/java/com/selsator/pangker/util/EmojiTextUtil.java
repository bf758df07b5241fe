/*
 * Treats supplementary code points and the U+2600–U+27BF block as emoji for counting, and colours
 * keyword matches in TextViews; setNoticeText builds on setKeywordText to highlight a remark
 * placed after a notice.
 */
package com.selsator.pangker.util;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Text helpers for text that may hold emoji.
 */
public final class EmojiTextUtil {

	/** Colour of a highlighted keyword. */
	private static final int KEYWORD_COLOR = Color.rgb(0x2a, 0x8c, 0xd6);

	private EmojiTextUtil() {
	}

	static boolean isEmoji(int codePoint) {
		// Every code point above U+FFFF counts, not only pictographs, and so does the
		// U+2600–U+27BF block.
		return Character.isSupplementaryCodePoint(codePoint) || (codePoint >= 0x2600 && codePoint <= 0x27BF);
	}

	/**
	 * Splits text into its plain part and its emoji: element 0 is the text without emoji, element 1
	 * the number of emoji (as a decimal string).
	 */
	public static List<String> splitTokens(String text) {
		// text must be non-null. The walk goes by code point, so a surrogate pair counts once:
		// 'hi😀' gives ['hi', '1'].
		StringBuilder plain = new StringBuilder();
		int emojiCount = 0;
		int i = 0;
		while (i < text.length()) {
			int codePoint = text.codePointAt(i);
			if (isEmoji(codePoint)) {
				emojiCount++;
			} else {
				plain.appendCodePoint(codePoint);
			}
			i += Character.charCount(codePoint);
		}
		List<String> tokens = new ArrayList<String>(2);
		tokens.add(plain.toString());
		tokens.add(String.valueOf(emojiCount));
		return tokens;
	}

	/**
	 * Shows text with each occurrence of keyword highlighted.
	 */
	public static void setKeywordText(TextView view, String text, String keyword) {
		if (text == null) {
			view.setText("");
			return;
		}
		SpannableString spannable = new SpannableString(text);
		if (!TextUtils.isEmpty(keyword)) {
			// Matching is case-sensitive and resumes after each match, so matches never overlap:
			// 'aa' in 'aaa' is coloured once. An empty keyword colours nothing.
			int from = text.indexOf(keyword);
			while (from >= 0) {
				spannable.setSpan(new ForegroundColorSpan(KEYWORD_COLOR), from, from + keyword.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				from = text.indexOf(keyword, from + keyword.length());
			}
		}
		view.setText(spannable);
	}

	/**
	 * Shows a notice followed by the sender's remark (which may hold emoji), the remark
	 * highlighted; a blank remark leaves the notice alone.
	 */
	public static void setNoticeText(TextView view, String notice, String remark) {
		String text = notice == null ? "" : notice;
		if (TextUtils.isEmpty(remark)) {
			view.setText(text);
			return;
		}
		// The parts are joined by a full-width colon; any occurrence of the remark inside the
		// notice is coloured too.
		setKeywordText(view, text + "：" + remark, remark);
	}
}
