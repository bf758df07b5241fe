/*
 * Stand-in for microlog4android's LogCatAppender: writes to android.util.Log.
 */
package com.google.code.microlog4android.appender;

import android.util.Log;

/**
 * doLog always logs at Log.e and tags with the text after the name's last dot, so "a.b.Main" logs
 * under the tag "Main".
 */
public class LogCatAppender implements Appender {

	@Override
	public void doLog(String name, String message, Throwable t) {
		String tag = name;
		int dot = name.lastIndexOf('.');
		if (dot >= 0) {
			tag = name.substring(dot + 1);
		}
		Log.e(tag, message, t);
	}

	@Override
	public void close() {
	}
}
