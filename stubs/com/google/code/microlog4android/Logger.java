/*
 * Stand-in for microlog4android's com.google.code.microlog4android.Logger (the library is not served
 * by any registry). Only the members the app calls: error(Object) and error(Object, Throwable).
 * Messages go to every appender of the root configuration (android.util.Log by default, and a
 * file when a FileAppender has been added).
 */
package com.google.code.microlog4android;

import java.util.ArrayList;
import java.util.List;

import com.google.code.microlog4android.appender.Appender;
import com.google.code.microlog4android.appender.LogCatAppender;

public final class Logger {

	private static final List<Appender> appenders = new ArrayList<Appender>();
	private static boolean configured = false;

	private final String name;

	Logger(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public static synchronized void addAppender(Appender appender) {
		if (!appenders.contains(appender)) {
			appenders.add(appender);
		}
		configured = true;
	}

	public static synchronized void removeAllAppenders() {
		for (Appender appender : appenders) {
			appender.close();
		}
		appenders.clear();
		configured = false;
	}

	private static synchronized List<Appender> currentAppenders() {
		if (!configured) {
			appenders.add(new LogCatAppender());
			configured = true;
		}
		return new ArrayList<Appender>(appenders);
	}

	public void error(Object message) {
		log(message, null);
	}

	public void error(Object message, Throwable t) {
		log(message, t);
	}

	private void log(Object message, Throwable t) {
		for (Appender appender : currentAppenders()) {
			appender.doLog(name, String.valueOf(message), t);
		}
	}
}
