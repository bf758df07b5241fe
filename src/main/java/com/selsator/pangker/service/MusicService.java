/*
 * Plays the app's current music list in the background and is driven by start intents and a bound
 * binder. onStart reads a PlayControl value from the "control" extra, moves currentIndex (mirrored
 * into the app's music play index) and calls playCurrent, playNext or resumeOrPlay. playCurrent
 * resets or recreates the MusicMediaPlayer, then plays a cached or local file synchronously or
 * streams from the resource URL with prepareAsync. The listener objects held in fields receive
 * completion, error, download and buffer events. An ongoing notification with id 10 shows the
 * current song; call-state and storage listeners are registered in onCreate and released in
 * onDestroy.
 */
package com.selsator.pangker.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.music.BufferReadyListener;
import com.selsator.pangker.music.DownloadProgressListener;
import com.selsator.pangker.music.MusicMediaPlayer;
import com.selsator.pangker.music.MusicMediaPlayer.DownloadStatus;
import com.selsator.pangker.music.MusicMediaPlayer.PlayStatus;
import com.selsator.pangker.music.MusicPlayerEvent;
import com.selsator.pangker.music.MusicPlayerListenerRegistry;
import com.selsator.pangker.receiver.StorageEventFilter;
import com.selsator.pangker.receiver.StorageEventReceiver;
import com.selsator.pangker.receiver.StorageStateListener;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;

import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * Music service for background play
 * 
 */
public class MusicService extends Service implements StorageStateListener {

	PangkerApplication app;
	MusicMediaPlayer mediaPlayer;
	MusicInfo currentMusic;

	/** Current playing music index */
	int currentIndex = -1;
	/**
	 * Replaced by the int in the modelExtra extra of a MUSIC_PLAYER_MODE intent.
	 */
	int playMode = 1;
	int playType = 2;
	int retryCount = 0;
	/** Errors are retried while retryCount is at most maxRetries. */
	int maxRetries = 2;
	boolean errorOccurred = false;
	boolean retryPending = false;
	boolean pausedByCall = false;
	boolean buffering = false;
	Random random;
	/**
	 * Registered for call state in onCreate and switched to LISTEN_NONE in onDestroy.
	 */
	PhoneStateListener phoneStateListener = new PhoneCallStateListener(this);
	MusicPlayerListenerRegistry eventDispatcher;
	private NotificationManager notificationManager;
	private Notification notification;
	Intent playIntent;// notification intent

	private StorageEventFilter storageFilter;
	private StorageEventReceiver storageReceiver;
	private TelephonyManager telephonyManager;

	@Override
	public IBinder onBind(Intent arg0) {
		// The binder field is initialized when the service object is constructed, so it is ready
		// before any bind.
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = (PangkerApplication) getApplication();
		mediaPlayer = new MusicMediaPlayer();
		telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		// This listener wiring is repeated in playCurrent when the player has been released and
		// must be rebuilt.
		mediaPlayer.setOnCompletionListener(completionListener);
		mediaPlayer.setDownloadListener(downloadListener);
		mediaPlayer.setErrorListener(playStatusListener);
		mediaPlayer.setStateListener(new MusicPlaybackCallback(this));
		mediaPlayer.setOnErrorListener(errorListener);

		eventDispatcher = app.getMusicPlayerHelper();
		random = new Random();

		// Storage State Listener
		storageFilter = new StorageEventFilter();
		storageReceiver = new StorageEventReceiver(this);
		registerReceiver(storageReceiver, storageFilter);

		playIntent = new Intent(this, MusicPlayActivity.class);
	}

	public void onDestroy() {
		unregisterReceiver(storageReceiver);
		if (notificationManager != null) {
			notificationManager.cancel(10);
		}
		telephonyManager.listen(phoneStateListener,
				PhoneStateListener.LISTEN_NONE);
		if (mediaPlayer != null) {
			try {
				// An idle player is released directly; otherwise it is stopped if playing, and the
				// finally block releases it and clears the field even when stop throws.
				if (mediaPlayer.getPlayStatus() == PlayStatus.Idel) {
					mediaPlayer.release();
					return;
				}
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (Exception ex) {
				CrashHandler.getInstance().reportException(ex, getClass());
			} finally {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		super.onDestroy();
	}

	private IBinder binder = new MusicServiceBinder(this);

	public void onStart(Intent intent, int startId) {
		// Get the playing music index
		currentIndex = app.getMusicPlayIndex();
		if (intent == null || intent.getExtras() == null) {
			return;
		}
		// Start play pangker music
		if (PlayControl.MUSIC_START_PLAY.equals(intent.getExtras()
				.get("control"))) {
			playCurrent();
		} else if (PlayControl.MUSIC_PLAYER_PRE.equals(intent.getExtras().get(
				"control"))) {
			// Wraps backward: at index 0 in a five-song list the index becomes 4.
			if (currentIndex <= 0) {
				currentIndex = app.getPlayingMusicList().size() - 1;
				app.setMusicPlayIndex(currentIndex);
			} else {
				app.setMusicPlayIndex(--currentIndex);
			}
			playCurrent();
		} else if (PlayControl.MUSIC_PLAYER_PLAY.equals(intent.getExtras().get(
				"control"))) {
			// A stopped player needs a full reload; any other state goes to resumeOrPlay.
			if (mediaPlayer.getPlayStatus() == PlayStatus.Stoped) {
				playCurrent();
			} else {
				resumeOrPlay();
			}
		} else if (PlayControl.MUSIC_PLAYER_NEXT.equals(intent.getExtras().get(
				"control"))) {
			playNext();
		} else if (PlayControl.MUSIC_PLAYER_SEEK.equals(intent.getExtras().get(
				"control"))) {
			int progress = intent.getExtras().getInt("progress");
			try {
				if (mediaPlayer.getPlayStatus() == PlayStatus.Paused
						|| mediaPlayer.getPlayStatus() == PlayStatus.Prepared
						|| mediaPlayer.getPlayStatus() == PlayStatus.PlaybackCompleted
						|| mediaPlayer.isPlaying()) {
					synchronized (mediaPlayer) {
						// progress is a percentage of the duration: 25 with a 200000 ms track
						// seeks to 50000 ms.
						int msec = (int) (progress / 100.0f * mediaPlayer
								.getDuration());
						mediaPlayer.seekTo(msec);
					}
				}
			} catch (Exception ex) {
				CrashHandler.getInstance().reportException(ex, getClass());
				mediaPlayer.reset();
			}
		} else if (PlayControl.MUSIC_PLAYER_TIMERTO.equals(intent.getExtras()
				.get("control"))) {
			// The long extra is cast to int milliseconds.
			int milsecond = (int) intent.getExtras().getLong("seektotime");
			mediaPlayer.seekTo(milsecond);
		} else if (PlayControl.MUSIC_PLAYER_MODE.equals(intent.getExtras().get(
				"control"))) {
			playMode = intent.getExtras().getInt(AppConstants.modelExtra);

		} else if (PlayControl.MUSIC_PLAYER_PAUSE.equals(intent.getExtras().get(
				"control"))) {
			try {
				// Pausing only applies while playing, and listeners then get the music at
				// currentIndex.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					if (currentIndex < app.getPlayingMusicList().size()
							&& app.getPlayingMusicList() != null) {
						MusicInfo musicInfo = app.getPlayingMusicList().get(
								currentIndex);
						eventDispatcher.notifyMusicInfo(new MusicPlayerEvent(
								this, musicInfo));
					}
				}
			} catch (Exception ex) {
				CrashHandler.getInstance().reportException(ex, getClass());
				mediaPlayer.reset();
			}
		} else if (PlayControl.MUSIC_PLAYER_STOP.equals(intent.getExtras().get(
				"control"))) {
			try {
				// The stop runs only when currentIndex is inside the list; it releases the player,
				// cancels the notification and stops the service, and a later playCurrent builds a
				// new player.
				if (currentIndex < app.getPlayingMusicList().size()
						&& app.getPlayingMusicList() != null) {
					MusicInfo musicInfo = app.getPlayingMusicList().get(
							currentIndex);
					eventDispatcher.notifyMusicInfo(new MusicPlayerEvent(this,
							musicInfo));
					mediaPlayer.cancelPrepare();
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					if (notificationManager != null) {
						notificationManager.cancel(10);
					}
					stopSelf();
				}
			} catch (Exception ex) {
				CrashHandler.getInstance().reportException(ex, getClass());
				mediaPlayer.reset();
				mediaPlayer.stop();
			}
		}
	}

	MediaPlayer.OnCompletionListener completionListener = new MusicCompletionListener(
			this);

	MediaPlayer.OnErrorListener errorListener = new MusicErrorListener(this);

	Handler progressHandler = new MusicProgressHandler(this);

	BufferReadyListener playStatusListener = new MusicPlayStatusCallback(this);

	DownloadProgressListener downloadListener = new MusicDownloadListener(this);

	final boolean playCurrent() {
		try {
			try {
				if (mediaPlayer == null) {
					mediaPlayer = new MusicMediaPlayer();
					mediaPlayer.setOnCompletionListener(completionListener);
					mediaPlayer.setDownloadListener(downloadListener);
					mediaPlayer.setErrorListener(playStatusListener);
					mediaPlayer.setStateListener(new MusicPlaybackCallback(this));
					mediaPlayer.setOnErrorListener(errorListener);
				}
				// A playing player is stopped before reset; on failure the player is still reset
				// so the new source can be set.
				if (mediaPlayer.getPlayStatus() != PlayStatus.Idel
						&& mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
			} catch (Exception ex) {
				CrashHandler.getInstance().reportException(ex, getClass());
				if (mediaPlayer != null) {
					mediaPlayer.reset();
				}
			}
			currentMusic = app.getCurrentMusic();
			// With no current music, listeners are told via notifyPlayStart and false is returned.
			if (currentMusic == null) {
				new MusicPlayerEvent(this, null);
				eventDispatcher.notifyPlayStart();
				return false;
			}
			// Drops any pending asynchronous prepare from a previous track before loading the next
			// one.
			mediaPlayer.cancelPrepare();
			String path = "";
			boolean isOnline = false;

			// Network music first looks for a cached file named resName-sid.format, then for a
			// downloaded path; only when both are blank is it streamed. Non-network music always
			// uses its own path.
			if (currentMusic.isNetMusic()) {

				String fileName = currentMusic.getResName() + "-"
						+ currentMusic.getSid() + "."
						+ currentMusic.getFileFormat();
				String musicPath = FileUtil.getCacheFilePath(13, fileName);
				if (CommonUtil.isBlank(musicPath)) {
					musicPath = app.getResourceDownloader().getDownloadedPath(
							String.valueOf(currentMusic.getSid()));
				}
				if (CommonUtil.isBlank(musicPath)) {
					isOnline = true;
				} else {
					isOnline = false;
					currentMusic.setMusicPath(musicPath);
				}
			}

			if (isOnline) {
				// Streaming marks the download as started, reports buffer 0 and shows the
				// notification before prepareAsync, since playback begins later in a callback.
				mediaPlayer.setDownloadStatus(DownloadStatus.init); // begin
																	// download
				path = ServerUrls.getResourceUrl() + currentMusic.getSid();
				eventDispatcher.notifyBufferStatus(0);// begin buffer delay
				eventDispatcher.notifyMusicEvent(new MusicPlayerEvent(this,
						currentMusic));
				showNotification(currentMusic);
				mediaPlayer.setSourceUrl(path);
				mediaPlayer.setCacheKey(currentMusic.getMusicName() + "-"
						+ currentMusic.getSid().toString() + ".mp3");
				mediaPlayer.prepareAsync();
			} else {
				// Local files are prepared synchronously, so resumeOrPlay can start them and show
				// the notification at once.
				path = currentMusic.getMusicPath();
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.setDownloadStatus(DownloadStatus.success);
				eventDispatcher.notifyMusicEvent(new MusicPlayerEvent(this,
						currentMusic));
				resumeOrPlay();
			}

			String logText = "Service:" + path;
			return true;
		} catch (Exception ex) {
			// Any failure while loading ends with notifyPlayStart and returns false.
			CrashHandler.getInstance().reportException(ex, getClass());
			new MusicPlayerEvent(this, null);
			eventDispatcher.notifyPlayStart();
		}
		return false;
	}

	/**
	 * 下一首
	 */
	final void playNext() {
		// Wraps forward: with three songs index 2 goes to 0; an empty list also gives 0 because
		// its last index is -1.
		if (currentIndex >= app.getPlayingMusicList().size() - 1) {
			currentIndex = 0;
			app.setMusicPlayIndex(currentIndex);
		} else {
			app.setMusicPlayIndex(++currentIndex);
		}
		playCurrent();
	}

	final void resumeOrPlay() {
		try {
			// An interrupted or failed download is restarted through playCurrent; a paused or
			// prepared player is started; a player already playing is left alone.
			if (!mediaPlayer.isPlaying()
					&& (mediaPlayer.getDownloadStatus() == DownloadStatus.interrup || mediaPlayer
							.getDownloadStatus() == DownloadStatus.failCatch)) {
				playCurrent();// 可以处理由于网络原因，导致播放异常的原因
			} else if (!mediaPlayer.isPlaying()) {
				mediaPlayer.start();
				if (currentIndex < app.getPlayingMusicList().size()
						&& app.getPlayingMusicList() != null) {
					MusicInfo musicInfo = app.getPlayingMusicList().get(
							currentIndex);
					eventDispatcher.notifyMusicEvent(new MusicPlayerEvent(this,
							musicInfo));
					if (currentIndex < app.getPlayingMusicList().size()
							&& app.getPlayingMusicList() != null) {
						showNotification(app.getPlayingMusicList().get(
								currentIndex));
					}
				}
			}
		} catch (Exception ex) {
			CrashHandler.getInstance().reportException(ex, getClass());
			mediaPlayer.reset();
		}
	}

	private void showNotification(MusicInfo musicInfo) {
		// The ongoing flag keeps the notification until it is cancelled by id 10.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();

		String song = musicInfo.getMusicName();
		notification.icon = R.drawable.music_play_icon;
		notification.tickerText = song;
		notification.flags = Notification.FLAG_ONGOING_EVENT;

		// An intent aimed at a class whose name contains MsgChatActivity gets only NEW_TASK; any
		// other target also gets SINGLE_TOP.
		boolean isChatCalled = playIntent == null ? false : playIntent
				.getComponent().getClassName()
				.contains("MsgChatActivity");
		if (isChatCalled) {
			playIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			playIntent
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(
				MusicService.this, 0, playIntent, 0);
		String title = musicInfo.getMusicName();
		// An empty singer shows the fallback text "歌手未知".
		String message = StringUtils.isEmpty(musicInfo.getSinger()) ? "歌手未知"
				: musicInfo.getSinger();
		notification.setLatestEventInfo(MusicService.this, title, message,
				pendingIntent);
		notificationManager.notify(10, notification);
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/** Random index into the playing list, or -1 when the list is empty. */
	int randomIndex() {
		int size = app.getPlayingMusicList().size();
		// A remainder's magnitude is below size, so the result lies in 0..size-1: nextInt -7 with
		// size 3 gives -1, then 1.
		return size == 0 ? -1 : Math.abs(random.nextInt() % size);
	}

	@Override
	public void onStorageStateChanged(boolean isInternalAvaiable,
			boolean isExternalAvaiable) {
		// Playback stops if either internal or external storage becomes unavailable.
		if (!isInternalAvaiable || !isExternalAvaiable) {
			mediaPlayer.cancelPrepare();
			mediaPlayer.stop();
		}
	}

	/**
	 * this enum to modify music play status 
	 * 
	 */
	public enum PlayControl {
		/** Start music play */
		MUSIC_START_PLAY,
		/** Previous music */
		MUSIC_PLAYER_PRE,
		/** Play or Pause music, toggle button */
		MUSIC_PLAYER_PLAY,
		/** Next music play */
		MUSIC_PLAYER_NEXT,
		/** Pause current music */
		MUSIC_PLAYER_PAUSE,
		/** Stop current music */
		MUSIC_PLAYER_STOP,
		/** Music seek bar action */
		MUSIC_PLAYER_SEEK,
		/** Current music timer action */
		MUSIC_PLAYER_TIMERTO,
		/** Music play mode */
		MUSIC_PLAYER_MODE;
	}

}
