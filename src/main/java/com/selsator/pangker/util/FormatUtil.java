/*
 * Turns a possibly null count into card text, where null shows as 0.
 */
package com.selsator.pangker.util;

/**
 * Counts as shown on cards: up to 9999 as they are, then in ten-thousands ("1.2万").
 */
public final class FormatUtil {

	private FormatUtil() {
	}

	public static String formatCount(Integer count) {
		int n = count == null ? 0 : count.intValue();
		if (n < 10000) {
			return String.valueOf(n);
		}
		// For example, 12345 gives 1.2345, which is printed with one decimal as "1.2万".
		return String.format("%.1f万", n / 10000f);
	}
}
