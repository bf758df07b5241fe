/*
 * Stand-in for microlog4android's appender interface (the library is not served by any registry).
 */
package com.google.code.microlog4android.appender;

public interface Appender {

	void doLog(String name, String message, Throwable t);

	void close();
}
