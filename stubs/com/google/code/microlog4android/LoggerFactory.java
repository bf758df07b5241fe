/*
 * Stand-in for microlog4android's com.google.code.microlog4android.LoggerFactory (not served by any
 * registry). getLogger() names the logger after the class that asks for it, as the library does.
 */
package com.google.code.microlog4android;

public final class LoggerFactory {

	private LoggerFactory() {
	}

	public static Logger getLogger() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		String name = trace.length > 1 ? trace[1].getClassName() : "microlog";
		return new Logger(name);
	}

	public static Logger getLogger(String name) {
		return new Logger(name);
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(clazz.getName());
	}
}
