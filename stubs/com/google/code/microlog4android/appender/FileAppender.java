/*
 * Stand-in for microlog4android's FileAppender (not served by any registry). Appends log lines to a
 * file; a relative or leading-slash name is taken under the external storage directory, as the
 * library does.
 */
package com.google.code.microlog4android.appender;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import android.os.Environment;

public class FileAppender implements Appender {

	private String fileName = "microlog.txt";
	private boolean append = false;
	private PrintWriter writer;

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setAppend(boolean append) {
		this.append = append;
	}

	public File getLogFile() {
		return new File(Environment.getExternalStorageDirectory(), fileName);
	}

	public synchronized void open() throws IOException {
		File file = getLogFile();
		File parent = file.getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		writer = new PrintWriter(new FileWriter(file, append));
	}

	@Override
	public synchronized void doLog(String name, String message, Throwable t) {
		try {
			if (writer == null) {
				open();
			}
		} catch (IOException e) {
			return;
		}
		// Fixed line layout; the library formats lines through a configurable formatter.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		writer.println(time + " ERROR " + name + " - " + message);
		if (t != null) {
			t.printStackTrace(writer);
		}
		writer.flush();
	}

	@Override
	public synchronized void close() {
		if (writer != null) {
			writer.close();
			writer = null;
		}
	}
}
