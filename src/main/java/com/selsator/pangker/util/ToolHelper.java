/*
 * Stores the context given to its constructor and offers nothing else.
 */
package com.selsator.pangker.util;

import android.content.Context;

/**
 * Holder of the application context for helper work started from the application.
 */
public final class ToolHelper {

	private final Context context;

	public ToolHelper(Context context) {
		this.context = context;
	}
}
