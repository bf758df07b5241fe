/*
 * Lazily created, synchronized singleton holding five drawable ids. getIconResId reduces an icon
 * code to an index into that array.
 */
package com.selsator.pangker.activity.secret;

import com.selsator.pangker.activity.R;

/**
 * Icons of anonymous authors and commenters: an icon code (the anonymous id the server gives out)
 * picks one of a fixed set of pictures, so one anonymous person keeps the same icon in a secret.
 */
public final class SecretIconMapper {

	private static SecretIconMapper instance;

	private final int[] icons = { R.drawable.icon_secret_anonymous_grey, R.drawable.icon_secret_anonymous_white,
			R.drawable.nav_head, R.drawable.message_tip_head, R.drawable.photolist_head };

	private SecretIconMapper() {
	}

	public static synchronized SecretIconMapper getInstance() {
		if (instance == null) {
			instance = new SecretIconMapper();
		}
		return instance;
	}

	public int getIconResId(Long iconCode) {
		// A null code maps to the first icon, and a negative code uses its absolute value. For
		// example, 7 or -7 gives 7 % 5 = 2, which is the third icon.
		long code = iconCode == null ? 0 : Math.abs(iconCode.longValue());
		return icons[(int) (code % icons.length)];
	}
}
