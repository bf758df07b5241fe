/*
 * Downloads one file from the file server into a save directory on its own thread, reporting
 * throttled progress and a final status to a MessageItemListener. run first rejects blank inputs
 * and reuses a file the store already maps to the same URL. Otherwise it streams the response into
 * a new file whose name avoids existing ones and stays inside the save directory, then records the
 * path against the URL. Other threads may swap the listener, read the byte counters, or call
 * cancel, which the loop checks after each buffer.
 */
package com.selsator.pangker.downupload;

import android.content.Context;
import android.util.Log;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.data.PreferenceStore;
import com.selsator.pangker.dao.FileDaoImpl;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadTask2 extends Thread {

	private boolean cancelled = false;
	private Context context;
	private MessageItemListener listener;
	private String fileName;
	private String saveDir;
	/**
	 * Starts as saveDir/fileName and is replaced by the unique name that createUniqueFile picks.
	 */
	private String filePath;
	private String fileUrl;
	private PreferenceStore store;
	/**
	 * Minimum gap in milliseconds between progress callbacks.
	 */
	private int progressInterval = 500;

	/**
	 * Written only by the download thread and read by BaseChatItem; totalBytes becomes -1 when the
	 * response has no length.
	 */
	int downloadedBytes = 0;
	int totalBytes = 0;
	long lastUpdateTime = 0;

	public final void cancel() {
		cancelled = true;
	}

	public final void setListener(MessageItemListener listener) {
		this.listener = listener;
	}

	public final int getDownloadedBytes() {
		return downloadedBytes;
	}

	public final int getTotalBytes() {
		return totalBytes;
	}

	public DownloadTask2(String saveDir, String fileName, String fileUrl,
			MessageItemListener listener, Context context) {
		this.context = context;
		this.saveDir = saveDir;
		this.fileName = fileName;
		this.fileUrl = fileUrl;
		this.listener = listener;
		this.store = new FileDaoImpl(this.context);
	}

	@Override
	public final void run() {
		// status 9: failed, 3: finished, 4: cancelled
		if (CommonUtil.isBlank(fileName) || CommonUtil.isBlank(fileUrl)
				|| CommonUtil.isBlank(saveDir)) {
			listener.onStatusChanged(9, null);
			return;
		}

		// Example: "a.jpg" in "/sd/img" gives "/sd/img/a.jpg".
		filePath = saveDir + "/" + fileName;
		// The URL key matches what a completed download stores below; if that path holds an
		// available file, the task finishes with status 3 and makes no request.
		String existsFilePath = store.getSecondaryPreference(fileUrl);
		if (FileUtil.isFileAvailable(existsFilePath)) {
			listener.onStatusChanged(3, existsFilePath);
			return;
		}

		String serverUrl = ServerUrls.getFileDownloadUrl();
		// fileUrl is relative and is appended to the server's download base.
		String url = serverUrl + fileUrl;
		URL mUrl = null;
		try {
			mUrl = new URL(url);
		} catch (MalformedURLException e) {
			CrashHandler.getInstance().reportException(e, getClass());
			listener.onStatusChanged(9, null);
			return;
		}
		InputStream is = null;
		RandomAccessFile oSavedFile = null;
		HttpURLConnection httpConnection = null;
		InputStream input = null;
		try {
			httpConnection = (HttpURLConnection) mUrl.openConnection();
			httpConnection.setDoInput(true);
			httpConnection.setConnectTimeout(5000);
			httpConnection.setRequestMethod("GET");
			httpConnection.connect();

			File file = new File(saveDir);
			if (!file.exists()) {
				boolean pass = file.mkdirs();
				if (!pass) {
					listener.onStatusChanged(9, null);
					return;
				}
			}
			// Null here means the name escaped the save directory or the file could not be
			// created.
			File downFile = createUniqueFile(0);
			if (downFile == null) {
				Log.e("Downloader", "DOWNLOAD_FAILE>>>fileName=" + fileName
						+ ">>>downFile==null");
				listener.onStatusChanged(9, null);
				return;
			}
			filePath = downFile.getAbsolutePath();

			// "rwd" makes each write of file content reach storage synchronously.
			oSavedFile = new RandomAccessFile(filePath, "rwd");
			oSavedFile.seek(0);

			String strContentEncoding = httpConnection
					.getHeaderField("Content-Encoding");
			is = httpConnection.getInputStream();
			input = new BufferedInputStream(is);

			byte[] buffer = new byte[4096];
			int length = -1;

			// With a length of -1 the equality test below never matches, so progress is paced by
			// time alone.
			totalBytes = httpConnection.getContentLength();
			while ((length = input.read(buffer)) != -1) {
				oSavedFile.write(buffer, 0, length);
				downloadedBytes += length;
				// Example: a 1 MB file yields about one callback per 500 ms, plus one when the
				// last byte arrives.
				if (downloadedBytes == totalBytes
						|| System.currentTimeMillis() - lastUpdateTime >= progressInterval) {
					lastUpdateTime = System.currentTimeMillis();
					listener.onProgress(totalBytes, downloadedBytes);
				}
				// Checked after the write, so up to one more 4096-byte buffer lands on disk after
				// cancel.
				if (cancelled) {
					break;
				}
			}

			if (cancelled) {
				listener.onStatusChanged(4, null);
			} else {
				listener.onStatusChanged(3, filePath);
				// Only completed downloads are recorded, so a later task for the same URL can skip
				// the network.
				store.setPreference(filePath, fileUrl);
			}
		} catch (Exception e) {
			// Any exception during connect, file creation or reading reports status 9.
			listener.onStatusChanged(9, null);
			CrashHandler.getInstance().reportException(e, getClass());
		}

		finally {
			try {
				if (is != null) {
					is.close();
				}
				if (input != null) {
					input.close();
				}
				if (oSavedFile != null) {
					oSavedFile.close();
				}
				httpConnection.disconnect();
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
			}
		}
	}

	/**
	 * 创建唯一的下载文件，如果同名文件存在，则在文件名后添加(retryCount)后重试
	 * 
	 * @return 新建的文件，创建失败时返回null
	 * @throws IOException
	 */
	private File createUniqueFile(int retryCount) throws IOException {
		// Example: if "song.mp3" exists it tries "song(1).mp3", then "song(2).mp3". A name without
		// a dot gets the suffix at the end, as in "readme(1)".
		File downFile = null;
		while (true) {
			if (retryCount == 0) {
				downFile = new File(filePath);
			} else {
				int dotIndex = fileName.lastIndexOf(".");
				if (dotIndex < 0) {
					dotIndex = fileName.length();
				}
				String strName = fileName.substring(0, dotIndex);
				String strEx = fileName.substring(dotIndex,
						fileName.length());
				strName += "(" + retryCount + ")";
				filePath = saveDir + "/" + strName + strEx;
				downFile = new File(filePath);
			}
			if (!downFile.exists()) {
				break;
			} else {
				retryCount++;
			}
		}
		// The canonical path must lie under the save directory, so a name containing "../" is
		// rejected.
		if (!isInsideSaveDir(downFile)) {
			return null;
		}
		// createNewFile returns false if the file appeared after the exists check, and run then
		// reports status 9.
		if (downFile.createNewFile() == true) {
			return downFile;
		} else {
			return null;
		}
	}

	private boolean isInsideSaveDir(File target) throws IOException {
		String base = new File(saveDir).getCanonicalPath();
		String path = target.getCanonicalPath();
		// The trailing separator stops base "/sd/img" from matching "/sd/img2/x".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}
}
