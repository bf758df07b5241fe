/*
 * Turns a song into a lyric URL and a local .lrc path, then hands both to a LyricDownloadTask,
 * which calls back into downloadToFile to fetch the file over HTTP. The URL pattern comes from a
 * system property when it is set, and otherwise from a string resource.
 */
package com.selsator.pangker.music;

import android.content.Context;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.R;
import com.selsator.pangker.util.CommonUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.MessageFormat;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class LyricLoader {

	private static final Pattern tagPattern = Pattern.compile("(?<=\\[).*?(?=\\])");

	private boolean loading = false;

	private String tag = "LrcLoader";

	private final Context context;

	public LyricLoader(Context context) {
		this.context = context;
	}

	/**
	 * Download the specified url to the path
	 *
	 * @param url
	 * @param target
	 * @return
	 */
	boolean downloadToFile(String url, String target) {

		InputStream in = null;
		FileOutputStream out = null;
		InputStream inStream = null;

		try {

			URL r = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) r.openConnection();
			conn.setDoOutput(false);
			// Connect and read each time out after 5000 ms; a timeout lands in the catch and the
			// method returns false.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.connect();
			String contentEncoding = conn.getHeaderField("Content-Encoding");

			inStream = conn.getInputStream();
			// Only an exact, case-sensitive "gzip" Content-Encoding is unzipped; any other value
			// is copied as raw bytes.
			if (contentEncoding != null && contentEncoding.equals("gzip"))
				in = new GZIPInputStream(inStream, 8 * 1024);
			else
				in = new BufferedInputStream(inStream, 8 * 1024);

			File fc = new File(target);
			if (!fc.exists())
				fc.createNewFile();

			// Opening the stream truncates an existing file, so a repeated download replaces the
			// old lyric rather than appending to it.
			out = new FileOutputStream(fc);

			byte[] buffer = new byte[1204];
			int count = 0;
			while ((count = in.read(buffer)) != -1)
				out.write(buffer, 0, count);
			out.flush();

			// True is returned only after the whole stream is copied and flushed; the finally
			// block still closes the streams.
			return true;

		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			try {
				if (inStream != null) {
					inStream.close();
					inStream = null;
				}
				if (in != null)
					in.close();
				if (out != null) {
					out.flush();
					out.close();
					out = null;
				}
			} catch (IOException e1) {
				CrashHandler.getInstance().reportException(e1, getClass());
			}
		} finally {
			try {
				if (inStream != null)
					inStream.close();
				if (out != null) {
					out.flush();
					out.close();
				}
			} catch (IOException e) {
				CrashHandler.getInstance().reportException(e, getClass());
			}
		}

		return false;
	}

	/**
	 * The lyric address pattern ({0}: last two characters of the song id, {1}: the id): the system
	 * property "pangker.lyric.url", else the resource string pangker_lyric_url.
	 */
	String getLyricUrl() {
		String url = System.getProperty("pangker.lyric.url");
		if (url == null || url.length() == 0) {
			url = context.getString(R.string.pangker_lyric_url);
		}
		return url;
	}

	/**
	 * load the specified remote lyric file and try to parse it in backgroud
	 * task
	 *
	 * @param song
	 * @param callback
	 */
	public void loadLyric(SongInfo song, LyricCallback callback) {
		String id = song.getId();
		// For id "12345" the pattern gets "45" and "12345". An id shorter than two characters
		// makes substring throw before any task starts.
		String url = MessageFormat.format(getLyricUrl(), id.substring(id.length() - 2), id);
		// Songs whose names strip to the same text share one .lrc path.
		String lyricPath = AppConstants.musicDownloadDir + "/" + CommonUtil.stripFileChars(song.getName()) + ".lrc";
		LyricDownloadTask task = new LyricDownloadTask(this, url, lyricPath, callback);
		task.execute();
	}

}
