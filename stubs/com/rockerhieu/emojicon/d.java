/*
 * Stand-in for the emojicon library's emoji table (shrunk name d), which no registry serves: a(codePoint)
 * tells whether a code point is an emoji by the Unicode emoji blocks, returning a positive key for one and
 * 0 otherwise (the library returns the emoji's drawable id there).
 */
package com.rockerhieu.emojicon;

public final class d {
	private d() {
	}

	public static int a(int codePoint) {
		boolean emoji = (codePoint >= 0x1F300 && codePoint <= 0x1FAFF) || (codePoint >= 0x2600 && codePoint <= 0x27BF)
				|| (codePoint >= 0x1F1E6 && codePoint <= 0x1F1FF);
		return emoji ? codePoint : 0;
	}
}
