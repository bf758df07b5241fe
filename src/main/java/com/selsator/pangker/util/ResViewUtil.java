/*
 * Builds the resource page address from ServerUrls plus the sharing user and type, then hands it
 * to whatever app handles ACTION_VIEW, with the name as title.
 */
package com.selsator.pangker.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.selsator.pangker.ServerUrls;

/**
 * Opens a shared resource that has no screen of its own in the app: its page on the backend.
 */
public final class ResViewUtil {

	private ResViewUtil() {
	}

	public static void openResource(Activity activity, String resName, String resId, String shareUid, String type) {
		// The three values are appended without encoding.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServerUrls.getResShowUrl(resId) + "&shareuid=" + shareUid
				+ "&type=" + type));
		intent.putExtra(Intent.EXTRA_TITLE, resName);
		activity.startActivity(intent);
	}
}
