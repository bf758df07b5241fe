/*
 * Wraps one Context, fixed at construction, so adapters and chat items can share it.
 */
package com.selsator.pangker.image;

import android.content.Context;

/**
 * The screen context that list adapters and chat items share for their image work.
 */
public final class ContextHolder {

	private final Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
