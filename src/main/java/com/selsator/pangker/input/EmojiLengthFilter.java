/*
 * Rejects an edit when the GBK length of the old text plus the inserted text, adjusted for
 * emoticon tags and emoji, would go over maxLength; otherwise the input is kept unchanged.
 */
package com.selsator.pangker.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.util.CommonUtil;

import java.io.UnsupportedEncodingException;

/**
 * 过滤表情
 * 
 */
public final class EmojiLengthFilter implements InputFilter {

	private int maxLength = 0;
	private Context context;

	public EmojiLengthFilter(int maxLength, Context context) {
		this.maxLength = maxLength;
		this.context = context;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		Log.e("CharSequence", source.toString() + "," + dest.toString());
		try {
			int destLen = CommonUtil.getGbkLength(dest.toString());
			int sourceLen = CommonUtil.getGbkLength(source.toString());
			int tokenSum = countEmoticonTags(dest.toString() + source.toString());
			int emojis = countEmojis(dest.toString() + source.toString());
			// Each closing tag subtracts 11 and each emoji lowers the limit by 1; for example max
			// 20 with lengths 18 and 4, one tag and no emoji gives 11, so the input is accepted.
			if ((destLen + sourceLen - tokenSum * 11) > (maxLength - emojis)) {
				return "";
			}
		} catch (UnsupportedEncodingException e) {
			CrashHandler.getInstance().reportException(e, this.getClass());
			// A failure to encode rejects the input.
			return "";
		}

		return source;
	}

	private static int countEmoticonTags(String text) {
		// Closing tags are counted only when an opening tag also appears in the text.
		if (text.contains("[/e]") && text.contains("[e]")) {
			int count = 0;
			int start = 0;
			while ((start = text.indexOf("[/e]", start)) > 0) {
				count++;
				start += "[/e]".length();
			}
			return count;
		} else {
			return 0;
		}
	}

	private int countEmojis(CharSequence text) {
		int emojiCount = 0;
		// Steps by code point so that a surrogate pair is tested once, not as two chars.
		for (int index = 0; index < text.length();) {
			int codePoint = Character.codePointAt(text.toString(), index);
			int charCount = Character.charCount(codePoint);
			if (com.rockerhieu.emojicon.d.a(codePoint) > 0) {
				emojiCount++;
			}
			index += charCount;
		}
		return emojiCount;
	}
}
