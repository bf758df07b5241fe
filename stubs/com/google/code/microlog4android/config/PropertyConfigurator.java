/*
 * Stand-in for microlog4android's config.PropertyConfigurator (not served by any registry).
 * configure() reads "microlog.properties" from the app's assets when there is one (keys
 * microlog.appender = LogCatAppender;FileAppender and microlog.appender.FileAppender.File) and
 * otherwise logs to android.util.Log.
 */
package com.google.code.microlog4android.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import android.content.Context;

import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.appender.FileAppender;
import com.google.code.microlog4android.appender.LogCatAppender;

public final class PropertyConfigurator {

	public static final String DEFAULT_PROPERTIES_FILENAME = "microlog.properties";

	private final Context context;

	private PropertyConfigurator(Context context) {
		this.context = context;
	}

	public static PropertyConfigurator getConfigurator(Context context) {
		return new PropertyConfigurator(context);
	}

	public void configure() {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(DEFAULT_PROPERTIES_FILENAME);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// no properties file: defaults below
		}
		Logger.removeAllAppenders();
		String names = properties.getProperty("microlog.appender", "LogCatAppender");
		for (String name : names.split(";")) {
			name = name.trim();
			if (name.endsWith("FileAppender")) {
				FileAppender fileAppender = new FileAppender();
				fileAppender.setFileName(properties.getProperty("microlog.appender.FileAppender.File", "microlog.txt"));
				fileAppender.setAppend(true);
				Logger.addAppender(fileAppender);
			} else if (name.endsWith("LogCatAppender")) {
				Logger.addAppender(new LogCatAppender());
			}
		}
	}
}
