/*
 * Makes one music URL available to MusicMediaPlayer as a complete local file. When the player is
 * enabled, it first looks for a finished file named by cacheKey under storageDir and reports that
 * file at once. Otherwise it streams the URL into the cacheFileName file, sends progress to
 * downloadListener and a one-time buffer-ready signal to errorListener, then renames the file to
 * cacheKey and reports it through stateListener. Status, dataFile, lastPosition and stale all live
 * on the shared player, and stopDownload can be called from another thread to end the read loop
 * early.
 */
package com.selsator.pangker.music;

import android.util.Log;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.music.MusicMediaPlayer.DownloadStatus;
import com.selsator.pangker.util.CodeLocation;
import com.selsator.pangker.util.DeviceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * 在本地完整缓冲一首音乐。
 * 
 * 1.首先检查本地是否有完整缓冲好的音乐文件，有则直接通知，否则下载文件。 2.下载时先写入本地缓冲文件。
 * 3.下载整个音乐文件后，通知监听者，修改本地缓冲文件名。
 */
final class MusicDownloadThread extends Thread {
	final MusicMediaPlayer player;
	/**
	 * Set by stopDownload and polled by the read loop and the notifiers; once it is true, no
	 * further listener callbacks are made and the partial file may be deleted.
	 */
	private boolean interrupted = false;
	/**
	 * Added to the byte count in the buffer-ready check; at zero the threshold depends on
	 * totalRead alone.
	 */
	private long bufferedTime = 0;
	private String mediaUrl;

	public MusicDownloadThread(MusicMediaPlayer player, String musicUrl) {
		this.player = player;
		this.mediaUrl = musicUrl;
	}

	/**
	 * Passes the path to stateListener as isAfterPlaying: true for a file already cached, false
	 * for one just downloaded.
	 */
	private void notifyLocalBuffering(String cacheFileName, boolean isFreash) {
		String logMsg = "localMediaBuffering>>>>ThreadID = " + this.getId()
				+ ";isInterrupted = " + interrupted;
		if (player.stateListener != null && !interrupted) {
			player.stateListener.onLocalBuffered(cacheFileName, isFreash);
		}
	}

	/**
	 * Success must be set before any cleanup, because the stopped-download branch deletes the
	 * partial file only when the status is not success.
	 */
	private void notifyDownloadSuccess() {
		String logTag = player.logTag;
		String logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u4e0b\u8f7d\u5b8c\u6bd5---MusicID=" + this.getId()
				+ ";MusicUrl = " + mediaUrl + "Line=" + CodeLocation.getLocation();
		player.setDownloadStatus(DownloadStatus.success);
	}

	/**
	 * Stopping only raises the flag; the loop exits after its current read returns.
	 */
	public final void stopDownload() {
		String logTag = player.logTag;
		String logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u505c\u6b62\u4e0b\u8f7d," + "Line="+CodeLocation.getLocation();
		this.interrupted = true;
		player.setDownloadStatus(DownloadStatus.interrup);
	}

	@Override
	public final void run() {
		String logTag = player.logTag;
		String logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u5f00\u59cb\u4e0b\u8f7d\u97f3\u4e50---MusicID=" + this.getId()
				+ ";MusicUrl = " + mediaUrl + "Line=" + CodeLocation.getLocation();
		player.setDownloadStatus(DownloadStatus.downloading);
		try {
			boolean exist = false;
			logTag = player.logTag;
			logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u5224\u65ad\u662f\u5426\u4e0b\u8f7d\u8fc7\u8be5\u97f3\u4e50---MusicID=" + this.getId()
					+ ";MusicUrl = " + mediaUrl + "Line=" + CodeLocation.getLocation();
			// The cache lookup runs only when the player is enabled; otherwise the file is always
			// fetched again.
			if (player.getEnabled()) {
				File dir = new File(player.storageDir, player.cacheKey);
				logTag = player.logTag;
				logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u5224\u65ad\u662f\u5426\u4e0b\u8f7d\u5b8c\u6bd5---MusicID=" + this.getId()
						+ ";MusicUrl = " + mediaUrl + ",FileSize="+dir.length() + "Line=" + CodeLocation.getLocation();
				// A file of zero or one byte counts as absent, so it is downloaded again.
				exist = dir.exists() && dir.length() > 1;
				if (exist) {
					notifyDownloadSuccess();
					notifyLocalBuffering(dir.getAbsolutePath(), true);
				}
			}

			if (!exist) {
				logTag = player.logTag;
				logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u6ca1\u6709\u4e0b\u8f7d\u8fc7---MusicID=" + this.getId()
						+ ";MusicUrl = " + mediaUrl + "Line=" + CodeLocation.getLocation();
				File dir = new File(player.storageDir);
				if (!dir.exists()) {
					dir.mkdirs();// 如果路径不存在，创建路径
				}
				URL url;
				try {
					// A malformed URL ends the thread with failCatch and without calling
					// onDownloadStatus.
					url = new URL(mediaUrl);
				} catch (MalformedURLException e) {
					CrashHandler.getInstance().reportException(e,getClass());
					player.setDownloadStatus(DownloadStatus.failCatch);
					return;
				}
				logTag = player.logTag;
				logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u6253\u5f00\u97f3\u4e50\u6587\u4ef6\u6d41---MusicID=" + this.getId()
						+ ";MusicUrl = " + mediaUrl + "Line=" + CodeLocation.getLocation();
				URLConnection cn = url.openConnection(); // 打开文件流
				// getContentLength returns -1 when the server sends no length; the same value is
				// later the divisor for the progress percentage.
				player.lastPosition = cn.getContentLength(); // 文件大小
				int totalRead = 0;
				Log.w("MediaLengthInKb", "\u6587\u4ef6\u6d41\u5927\u5c0f:" + player.lastPosition);
				// When free space is below the reported length, no file is written and
				// downloadListener receives status 1.
				if (DeviceUtil.getAvailableSize()>=player.lastPosition) {//检测剩余空间
                	  player.dataFile = new File(player.storageDir, player.cacheFileName);
                	  // Keeps this thread's File object so the cleanup after a stop deletes it
                	  // only if the player still points at the same file.
                	  final File tempFile = player.dataFile;
                      // Any leftover partial file from an earlier attempt is removed before
                      // writing starts.
                      if (player.dataFile.exists()) {
                    	  player.dataFile.delete(); // 删除本地缓冲文件
                      }
                      logTag = player.logTag;
                      logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u5220\u9664\u672c\u5730\u7f13\u51b2\u6587\u4ef6---MusicID=" + getId()
                    			+ ";downloadFileNameTemp = " + player.cacheFileName
    							+ "Line=" + CodeLocation.getLocation();
					cn.connect();
					InputStream is = cn.getInputStream();

					if (is == null) {
						// 这里需要 提示 url 地址错误信息
						logTag = player.logTag;
						logMsg = "Unable to create InputStream for mediaUrl:"
								+ mediaUrl;
					}

					FileOutputStream fos = new FileOutputStream(player.dataFile);
					byte buf[] = new byte[16384];
					do {
						int numread = is.read(buf);
						// The flag is checked after each read, so a stop takes effect once the
						// current read returns.
						if (numread == -1 || interrupted) {
							break;
						}
						// Integer division makes the threshold 125000 bytes: with 16384-byte
						// reads, 7 reads give 114688, which is too few, and the 8th gives 131072,
						// which fires it. A null errorListener leaves stale false, so the check
						// keeps running.
						fos.write(buf, 0, numread);
						totalRead += numread;
						logMsg = "stream.read(buf)):" + numread;
						// 缓冲达到125K后通知缓冲就绪
						if (((totalRead + bufferedTime) / 1000) >= 125
								&& !player.stale
								&& player.errorListener != null) {
							// stale is set even when interrupted, so the signal can fire at most
							// once per stale reset.
							player.stale = true;
							String preparedMsg = "preparedNotify>>>>ThreadID = "
									+ this.getId() + ";isInterrupted = "
									+ interrupted;
							if (!interrupted) {
								player.errorListener.onBufferReady();
							}
						}

						if (player.downloadListener != null && !interrupted) {
							// With a length of 1000000 and 131072 bytes read, this gives 13.1,
							// which the int cast turns into 13.
							float percent = (float) totalRead
									/ (float) player.lastPosition * 100;
							player.downloadListener
									.onBufferProgress((int) percent);
						}
					} while (true);

					is.close();
					fos.close();
					logTag = player.logTag;
					if (!interrupted) {
						notifyDownloadSuccess();
						File dir2 = new File(player.storageDir,
								player.cacheKey);
						// Moves the finished file to the cacheKey name that the lookup at the
						// start of run checks.
						player.dataFile.renameTo(dir2);
						notifyLocalBuffering(dir2.getAbsolutePath(), false);

						logTag = player.logTag;
						logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u4fee\u6539\u6587\u4ef6\u540d\u79f0---MusicID=" + this.getId()
								+ ";MusicUrl = " + mediaUrl + ",FileFullName="+dir2.getAbsolutePath()+",FileSize="+dir2.length()
								+ "Line=" + CodeLocation.getLocation();

					} else {
						if (player.downloadStatus != DownloadStatus.success) {// 如果文件下载完整，防止误操作将该文件删除
							// After a stop, the partial file is deleted unless the status is
							// already success.
							if (player.dataFile == tempFile && tempFile.exists()) {
								tempFile.delete();
							}
						}
					}
					return;
				} else {
					// Status 1 is the only sign given when there is not enough space; the download
					// status on the player stays downloading.
					if (player.downloadListener != null) {
						DownloadProgressListener downloadProgressListener = player.downloadListener;
						downloadProgressListener.onDownloadStatus(1);
					}
				}
				
			}

		} catch (IOException e) {
			// Any IOException from connecting, reading or writing ends the download with failCatch
			// and sends status 2 to downloadListener.
			player.setDownloadStatus(DownloadStatus.failCatch);
			if (player.downloadListener != null) {
				DownloadProgressListener downloadProgressListener = player.downloadListener;
				downloadProgressListener.onDownloadStatus(2);
			}
			
			CrashHandler.getInstance().reportException(e,getClass());
			logTag = player.logTag;
			logMsg = "\u4e0b\u8f7d\u97f3\u4e50\u7ebf\u7a0b---\u4e0b\u8f7d\u6587\u4ef6\u5931\u8d25---MusicID=" + this.getId()
					+ ";MusicUrl = " + mediaUrl + "Line=" + CodeLocation.getLocation();
		}

	}
}
