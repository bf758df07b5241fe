/*
 * Extends the platform MediaPlayer so each lifecycle call also records a PlayStatus. It replaces
 * prepareAsync with a MusicDownloadThread that fetches sourceUrl into a cache file. The listeners,
 * cache key, file and download status are package-visible fields shared with the download thread
 * and the posted player tasks. Once the cache file exists, playback can be rebuilt from it either
 * at the current position or from the start.
 */
package com.selsator.pangker.music;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.util.CommonUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public final class MusicMediaPlayer extends MediaPlayer {

	private final static String storageRoot = AppConstants.musicDownloadDir;

	/***
	 * 文件下载监听
	 */
	DownloadProgressListener downloadListener;

	/***
	 * 错误监听
	 */
	BufferReadyListener errorListener;

	String storageDir = storageRoot;

	private boolean enabled = true;

	private PlayStatus playStatus;// 播放状态

	private MusicDownloadThread prepareThread; // 下载线程

	private boolean looping; // 循环

	String logTag = "MusicMediaPlayer";

	/**
	 * Created with the no-argument constructor, so it is bound to the Looper of the thread that
	 * builds the player; scheduleDownload and scheduleLoad run their tasks on that thread.
	 */
	private Handler handler = new Handler();

	private String sourceUrl; // 远程URL地址

	String cacheKey;// 对应的缓存KEY,管理缓存文件

	String cacheFileName; // 文件名

	File dataFile;// 缓存文件实例

	LocalBufferListener stateListener;

	/**
	 * Cleared each time prepareAsync starts a new download thread.
	 */
	boolean stale = false; // 标志停止准备过时的播放器

	/***
	 * 下载状态
	 */
	public static enum DownloadStatus {
		init, // 初始化
		downloading, // 下载中
		interrup, // 中断
		failCatch, // 失败
		success;// 成功

	}

	DownloadStatus downloadStatus = DownloadStatus.init;

	/***
	 * 状态枚举类型定义
	 */
	public static enum PlayStatus {
		Idel, Initialized, Preparing, Prepared, Started, Paused, Stoped, End, Error, PlaybackCompleted
	}

	/***
	 * 从缓存文件重新加载,并从当前位置继续播放
	 */
	void resumeFromCacheFile() {
		try {
			// The position is read before reset, which discards it. If dataFile is missing, the
			// player is left reset in the Idel status.
			int position = getCurrentPosition();
			pause();
			reset();
			if (dataFile != null && dataFile.exists()) {
				setDataSource(dataFile.getAbsolutePath());
				prepare();
				setAudioStreamType(3);
				seekTo(position);
				start();
			}
		} catch (IllegalArgumentException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} catch (IllegalStateException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} catch (IOException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}

	/***
	 * 从缓存文件重新加载,并从头开始播放
	 */
	void restartFromCacheFile() {
		try {
			// Either stop or reset can throw in some states, so reset is retried after reporting;
			// the source can then be set from a clean state.
			try {
				if (isPlaying()) {
					stop();
				}
				reset();
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
				reset();
			}
			if (dataFile != null && dataFile.exists()) {
				setDataSource(dataFile.getAbsolutePath());
				prepare();
				setAudioStreamType(3);
				start();
			}
		} catch (IllegalArgumentException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} catch (IllegalStateException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		} catch (IOException e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}

	public void setDownloadStatus(DownloadStatus downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setPlayStatus(PlayStatus status) {
		this.playStatus = status;
	}

	public void setStateListener(LocalBufferListener listener) {
		this.stateListener = listener;
	}

	public void setDownloadListener(DownloadProgressListener listener) {
		this.downloadListener = listener;
	}

	public void setErrorListener(BufferReadyListener listener) {
		this.errorListener = listener;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	long lastPosition;

	public boolean isBusy() {
		// Busy while a download thread exists and its status is init, downloading or success, or
		// while audio plays. For example, a thread with status failCatch and no playback gives
		// false.
		return (prepareThread != null && downloadStatus != DownloadStatus.interrup && downloadStatus != DownloadStatus.failCatch) || isPlaying();
	}

	public void scheduleDownload() {
		Runnable prepareTask = new PlayerStartTask(this);
		handler.post(prepareTask);
	}

	public void setCacheKey(String cacheKey) {
		// The key is passed through stripFileChars so it can name a file; the cache file name is
		// that key plus ".dat".
		this.cacheKey = CommonUtil.stripFileChars(cacheKey);
		cacheFileName = this.cacheKey + ".dat";
	}

	public void scheduleLoad() {
		Runnable prepareTask = new PlayerStopTask(this);
		handler.post(prepareTask);
	}

	/***
	 * 停止停播放器相关的
	 */
	public synchronized void cancelPrepare() {
		// The thread reference is kept, so afterwards isBusy depends on the downloadStatus the
		// thread leaves.
		if (prepareThread != null) {
			prepareThread.stopDownload();
		}
	}

	public boolean getEnabled() {
		return enabled;
	}

	public PlayStatus getPlayStatus() {
		return playStatus;
	}

	public boolean getLooping() {
		return looping;
	}

	public DownloadStatus getDownloadStatus() {
		return downloadStatus;
	}

	/***
	 * 是否还在播放中
	 * 
	 * @return
	 */
	@Override
	public boolean isPlaying() {
		// Exceptions from the platform call, such as an illegal state, are turned into false, so
		// isBusy and restartFromCacheFile can call this in any state.
		try {
			return super.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void pause() {
		// Status is set after the platform call, so it only changes when that call does not throw;
		// the other overrides follow the same order.
		super.pause();
		setPlayStatus(PlayStatus.Paused);
	}

	@Override
	public void prepare() throws IOException {
		super.prepare();
		setPlayStatus(PlayStatus.Prepared);
	}

	@Override
	public synchronized void prepareAsync() {
		// The platform prepareAsync is not called. Instead, any earlier download thread is stopped
		// and replaced, and synchronization with cancelPrepare keeps the thread reference
		// consistent.
		this.stale = false;
		if (prepareThread != null) {
			prepareThread.stopDownload();
		}
		prepareThread = new MusicDownloadThread(this, sourceUrl);
		prepareThread.start();

		setPlayStatus(PlayStatus.Preparing);
	}

	@Override
	public void release() {
		super.release();
		setPlayStatus(PlayStatus.End);
	}

	@Override
	public void reset() {
		super.reset();
		setPlayStatus(PlayStatus.Idel);
	}

	@Override
	public void setDataSource(Context context, Uri uri) throws IOException {
		super.setDataSource(context, uri);
		setPlayStatus(PlayStatus.Initialized);
	}

	@Override
	public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
		super.setDataSource(context, uri, headers);
		setPlayStatus(PlayStatus.Initialized);
	}

	@Override
	public void setDataSource(FileDescriptor fd) throws IOException {
		super.setDataSource(fd);
		setPlayStatus(PlayStatus.Initialized);
	}

	@Override
	public void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
		super.setDataSource(fd, offset, length);
		setPlayStatus(PlayStatus.Initialized);
	}

	@Override
	public void setDataSource(String path) throws IOException {
		super.setDataSource(path);
		setPlayStatus(PlayStatus.Initialized);
	}

	@Override
	public void setLooping(boolean looping) {
		super.setLooping(looping);
		// Kept locally because getLooping returns this field.
		this.looping = looping;
	}

	@Override
	public void start() {
		super.start();
		setPlayStatus(PlayStatus.Started);
	}

	@Override
	public void stop() {
		super.stop();
		setPlayStatus(PlayStatus.Stoped);
	}

}
