/*
 * Wraps the intent in a system chooser and starts it from the activity.
 */
package com.selsator.pangker.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * Starts an intent through the system chooser (sharing a text or picture).
 */
public final class IntentUtil {

	private IntentUtil() {
	}

	public static void startChooser(Activity activity, Intent intent, CharSequence title) {
		try {
			activity.startActivity(Intent.createChooser(intent, title));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
