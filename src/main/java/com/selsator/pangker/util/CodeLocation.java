/*
 * Reports the position of the code that calls its public methods, read from a new stack trace.
 */
package com.selsator.pangker.util;

/**
 * Where in the code a log line is written: the caller's class, method and line.
 */
public final class CodeLocation {

	private CodeLocation() {
	}

	private static StackTraceElement caller() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		// Index 0 is caller() and index 1 the public method, so index 2 is that method's caller; a
		// shorter trace falls back to its last frame.
		return trace.length > 2 ? trace[2] : trace[trace.length - 1];
	}

	/** "Class.method(File:line)" of the caller. */
	public static String getLocation() {
		return caller().toString();
	}

	public static String getCodeLocation() {
		return caller().toString();
	}

	public static int getLineNumber() {
		return caller().getLineNumber();
	}

	public static String getCurrentMethod() {
		return caller().getMethodName();
	}
}
