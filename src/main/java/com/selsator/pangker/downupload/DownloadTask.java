/*
 * Downloads one job's file on an AsyncTask background thread into a ".dat" temp file, resuming
 * from the job's stored byte count with an HTTP Range request. Pause, resume, stop and cancel only
 * change the shared state field and wake the jobDao monitor. The read loop checks that field after
 * each buffer. Progress flows to the job entity, the download manager's listeners and the
 * DownloadNotifier. onPostExecute then renames the file on success or records failure (9) in the
 * store.
 */
package com.selsator.pangker.downupload;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.data.DownloadJobDao;
import com.selsator.pangker.dao.DownloadJobDaoImpl;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.GZIPInputStream;

/**
 * 下载线程
 */
public final class DownloadTask extends AsyncTask<Object, Object, Boolean> {

	/**
	 * State codes used here: 1 resumed/progress, 2 paused, 3 finished, 4 cancelled, 8 stopped, 9
	 * failed. The control methods write this field on one thread and the download loop reads it on
	 * another.
	 */
	int state;// 下载状态
	/**
	 * Starts from the job's stored local size, so a new task resumes where the last one stopped.
	 * It is also the offset for both the Range header and the file seek.
	 */
	int doneSize;// 已完成
	private int endPos;
	private String tempFilePath;// 保存路径
	private String url;
	private PangkerApplication app;
	private Context context;
	private int type;

	/** notification 的管理 */
	private DownloadNotifier notifier;
	DownloadJob job;
	private DownloadJobDao jobDao;
	private DownloadManager downloadManager;

	private long lastUpdateTime = 0;

	public DownloadTask(DownloadJob job, Context context) {
		this.state = 0;
		app = (PangkerApplication) context.getApplicationContext();
		this.job = job;
		this.endPos = job.getEndPos();
		this.doneSize = job.getLocalDownedSize();
		String msg = "doneSize=" + doneSize;
		this.url = job.getUrl();
		this.type = job.getType();
		File destDir = new File(job.getSavePath());
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// With save path /sdcard/x and file name a.mp3, this gives /sdcard/x/a.mp3.dat; the suffix
		// is removed on success.
		this.tempFilePath = job.getSavePath() + "/" + job.getSaveFileName()
				+ ".dat";
		this.state = job.getStatus();
		this.context = context;
		jobDao = new DownloadJobDaoImpl(this.context);
		notifier = new DownloadNotifier(this, this.context);
		downloadManager = ((PangkerApplication) context
				.getApplicationContext()).getFileUploader();
	}

	/**
	 * Returns true with no network I/O when doneSize already reaches endPos. Otherwise the finally
	 * block decides the result: true only if doneSize equals endPos once the streams close. An
	 * exception mid-read therefore yields false unless the file was already complete.
	 */
	private Boolean downloadData() {
		Boolean flag = true;
		if (!CommonUtil.isSdCardMounted()) {
			publishProgress("SD卡找不到，不能下载!");
			return false;
		}
		// Free space must exceed the whole file size, not just the bytes still to fetch.
		if (endPos >= DeviceUtil.getAvailableSpace()) {
			publishProgress("SD卡可用空间不足，不能下载!");
			return false;
		}

		if (doneSize < endPos) {
			URL downloadUrl = null;
			try {
				downloadUrl = new URL(url);
			} catch (MalformedURLException e) {
				CrashHandler.getInstance().reportException(e, getClass());
				return false;
			}

			HttpURLConnection httpConn = null;
			RandomAccessFile tempRandomAccessFile = null;
			InputStream rawInput = null;
			InputStream input = null;
			try {
				httpConn = (HttpURLConnection) downloadUrl.openConnection();
				httpConn.setDoInput(true);
				httpConn.setConnectTimeout(10000);
				httpConn.setRequestMethod("GET");
				// Requests bytes from the resume offset through endPos: doneSize 1000 and endPos
				// 5000 send "bytes=1000-5000".
				httpConn.setRequestProperty("Range", "bytes=" + doneSize + "-"
						+ endPos);
				httpConn.connect();
				// Mode "rwd" writes file content synchronously to the device. Seeking to doneSize
				// makes new bytes follow those kept from earlier runs.
				tempRandomAccessFile = new RandomAccessFile(tempFilePath, "rwd");
				tempRandomAccessFile.seek(doneSize);
				rawInput = httpConn.getInputStream();
				String contentEncoding = httpConn.getHeaderField("Content-Encoding");
				// Only a Content-Encoding of exactly "gzip" is unwrapped; any other value is read
				// as raw bytes.
				if (null == contentEncoding || !contentEncoding.equals("gzip")) {
					input = new BufferedInputStream(rawInput);
				} else {
					input = new GZIPInputStream(rawInput);
				}
				byte[] buff = new byte[2048];
				int count = -1;
				// 最后一次更新时间
				lastUpdateTime = System.currentTimeMillis();
				readLoop:
				while ((count = input.read(buff)) != -1) {
					if (!app.isSdCardMounted()) {
						return false;
					}
					doneSize += count;
					// 通知更新进度
					job.setDoneSize(doneSize);
					// 写数据
					tempRandomAccessFile.write(buff, 0, count);
					// Listeners and the notification are refreshed at most once per second, plus
					// once when the last byte arrives.
					if (doneSize == endPos
							|| System.currentTimeMillis() - lastUpdateTime >= 1000) {
						lastUpdateTime = System.currentTimeMillis();
						downloadManager.notifyListeners();
						notifier.notifyState(1);
					}

					// State is checked after each buffer of up to 2048 bytes is written, so a
					// pause or stop takes effect within one buffer.
					switch (state) {
					case 2:// 暂停
						// 设置状态并更新信息
						job.setStatus(state);
						jobDao.updateProgress(job.getId(), state);
						downloadManager.notifyListeners();
						notifier.notifyState(2);
						String msg = "PAUSE==>" + doneSize;
						// 等待
						synchronized (jobDao) {
							// The loop blocks on the jobDao monitor until resumeDownload,
							// stopDownload or cancelDownload changes state and calls notifyAll. It
							// then keeps reading under whatever state is current. An interrupt,
							// such as from cancel(true), ends the download as failed.
							try {
								while (state == 2) {
									jobDao.wait();
								}
							} catch (InterruptedException e) {
								CrashHandler.getInstance().reportException(e, getClass());
								return false;
							}
						}
						break;
					case 4:// 取消
					case 8:// 停止
						// 设置状态并更新信息
						job.setStatus(state);
						jobDao.updateProgress(job.getId(), state);
						downloadManager.notifyListeners();
						// 更新个人的通知
						notifier.notifyState(state);
						String msg_C = "取消下载==>" +state;
						// Leaving the loop early leaves doneSize below endPos, so the finally
						// block returns false.
						break readLoop;
					}
				}

			} catch (Exception ex) {
				CrashHandler.getInstance().reportException(ex, getClass());
			} finally {
				try {
					if (rawInput != null) {
						rawInput.close();
					}
					if (input != null) {
						input.close();
					}
					tempRandomAccessFile.close();
					httpConn.disconnect();
				} catch (Exception ex) {
					CrashHandler.getInstance().reportException(ex, getClass());
					return false;
				}
				String msg = "下载完成:endPos==>" + endPos + "|||doneSize:" + doneSize;
				// 已下载到结束位置即视为成功
				if (endPos == doneSize) {
					return true;
				}
			}
			return false;
		}
		return flag;
	}

	/**
	 * 取消下载
	 */
	public final void cancelDownload() {
		// 设置取消状态
		if (state != 3)
			state = 4;
		// 唤醒暂停的线程
		synchronized (jobDao) {
			// A finished task (3) keeps its state and its file. Any other task gets state 4 before
			// a paused loop is woken, so the loop leaves through its cancel branch. The job record
			// is then deleted by URL.
			jobDao.notifyAll();
		}
		jobDao.deleteJob(url);

		// 删除文件
		File tempFile = new File(tempFilePath);
		if (tempFile.exists() && state != 3) {
			tempFile.delete();
		}

		// 取消通知
		if (notifier != null)
			notifier.cancelNotification();

	}

	/**
	 * 取消任务
	 */
	public final void stopDownload() {
		String msg = "DownloadAsyniTask>>>stop==>" + state;
		// A paused thread is waiting on jobDao and must be woken to see state 8; a running thread
		// sees it after its next buffer.
		if (state == 2) {
			// 设置停止
			state = 8;
			synchronized (jobDao) {
				jobDao.notifyAll();
			}
		} else {
			state = 8;
		}
		// 更新通知
		notifier.notifyState(state);
		// cancel(true) interrupts the worker thread, and AsyncTask then calls onCancelled instead
		// of onPostExecute, so a stopped task does not record state 9.
		cancel(true);
	}

	/**
	 * 暂停下载
	 */
	public final void pauseDownload() {
		// Only sets the flag. After its next buffer, the loop stores the pause, updates the
		// notification and waits.
		state = 2;
	}

	/**
	 * 继续下载
	 */
	public final void resumeDownload() {
		// Setting state 1 before notifyAll makes the wait condition false when the paused thread
		// wakes.
		state = 1;
		// 恢复线程
		synchronized (jobDao) {
			jobDao.notifyAll();
		}
	}

	@Override
	protected final Boolean doInBackground(Object... params) {
		return downloadData();
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
		// Runs on the UI thread with the single string that downloadData passed to
		// publishProgress.
		Toast.makeText(context, (String) values[0], Toast.LENGTH_SHORT).show();
	}

	public final int getEndPos() {
		return endPos;
	}

	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// A null result counts as failure.
		if (result != null && result) {
			// 设置状态
			state = 3;
			// Renames "name.dat" to "name" and points tempFilePath at the final file, which
			// cancelDownload then keeps for state 3. lastIndexOf strips only the final suffix:
			// "a.dat.dat" becomes "a.dat".
			if (tempFilePath.contains(".dat")) {// 如果下载文件成功，将文件名的.dat去掉
				String fileAbsPath = tempFilePath.substring(0,
						tempFilePath.lastIndexOf(".dat"));
				File tempFile = new File(tempFilePath);
				File realFile = new File(fileAbsPath);
				tempFile.renameTo(realFile);
				// For job types 13 and 12, a broadcast asks the media scanner to index the new
				// file.
				if (job.getType() == 13
						|| job.getType() == 12) {
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(realFile);	
					intent.setData(uri);
					context.sendBroadcast(intent);
				}
				
				tempFilePath = tempFilePath.substring(0,
						tempFilePath.lastIndexOf(".dat"));
			}
			String msg = "下载完成==>" + state;
			job.setStatus(3);
			jobDao.updateJob(job);
			downloadManager.notifyListeners();
			// 更新通知
			notifier.notifyState(3);
			// The manager hears of completion only after the store and the notification are
			// updated.
			downloadManager.onDownloadFinished(job);//监听下载完成
		} else {
			// 下载失败，设置状态
			state = 9;
			// 设置下载信息
			job.setStatus(state);
			String msg = "下载失败==>" + state;
			jobDao.updateProgress(job.getId(), state);
			downloadManager.notifyListeners();
			// On failure the notification is removed rather than shown as failed.
			notifier.cancelNotification();
		}
	}

	/**
	 * Set by DownloadNotifier's constructor and used as the notification's content intent.
	 */
	PendingIntent pendingIntent = null;

}
