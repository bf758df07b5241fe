/*
 * Plays a meeting room's shared music for the current user and keeps the group's playback state,
 * the two room activities and, for the host, the room in step. The constructor builds the player
 * and registers for call-state and storage events. The listener classes for error, completion,
 * buffered source, buffer-ready and download progress reach back into its package-private fields
 * to drive retries and source switches. playMusic either plays a local copy at once or streams and
 * leaves the start to the listeners. The host runs a progress thread, and stopPlayback undoes the
 * constructor's registrations.
 */
package com.selsator.pangker.service;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.chatmeetting.GroupMusicActivity;
import com.selsator.pangker.adapter.MusicPlayAdapter.PlayerStatus;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.music.BufferReadyListener;
import com.selsator.pangker.music.DownloadProgressListener;
import com.selsator.pangker.music.LocalBufferListener;
import com.selsator.pangker.music.MusicMediaPlayer;
import com.selsator.pangker.music.MusicMediaPlayer.DownloadStatus;
import com.selsator.pangker.music.MusicMediaPlayer.PlayStatus;
import com.selsator.pangker.receiver.StorageEventFilter;
import com.selsator.pangker.receiver.StorageEventReceiver;
import com.selsator.pangker.receiver.StorageStateListener;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FileUtil;
import com.selsator.pangker.util.NetworkUtil;
import com.selsator.pangker.util.PreferenceStore;

/**
 * Manages background group music playback for meeting rooms.
 * Owns the MusicMediaPlayer instance and handles play/pause/seek commands.
 */
public final class GroupMusicPlayer extends PhoneStateListener implements StorageStateListener {

	/**
	 * These fields are package-private so the listener classes and PlaybackProgressThread can read
	 * and replace the player and reach the service and the application.
	 */
	MeetRoomService meetRoomService;
	MusicMediaPlayer mediaPlayer;
	private PreferenceStore preferences;
	PangkerApplication app;
	private TelephonyManager telephonyManager;
	private StorageEventFilter storageFilter;
	private StorageEventReceiver storageReceiver;
	private PlaybackProgressThread progressThread;

	public GroupMusicPlayer(MeetRoomService service) {
		this.meetRoomService = service;
		preferences = new PreferenceStore(service);
		app = (PangkerApplication) service.getApplicationContext();
		// The listeners passed in here already exist, because the instance initializer below runs
		// before the constructor body.
		mediaPlayer = createPlayer();
		// Listen to phone calls so we can pause playback
		telephonyManager = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
		// Listen to external storage events so we can observe SD card availability
		storageFilter = new StorageEventFilter();
		storageReceiver = new StorageEventReceiver(this);
		service.registerReceiver(storageReceiver, storageFilter);
	}

	/**
	 * This retry state is shared: PlayerErrorListener sets it, and PlayerCompletionListener acts
	 * on it and clears the flags.
	 */
	int maxRetries = 2;
	int errorCount = 0;
	boolean retryPending = false;
	boolean errorOccurred = false;

	MediaPlayer.OnErrorListener errorListener;
	LocalBufferListener sourceListener;
	DownloadProgressListener eventListener;
	MediaPlayer.OnCompletionListener completionListener;
	BufferReadyListener prefetchListener;

	{
		errorListener = new PlayerErrorListener(this);
		sourceListener = new PlayerSourceCallback(this);
		eventListener = new PlayerEventCallback(this);
		completionListener = new PlayerCompletionListener(this);
		prefetchListener = new PlayerRetryCallback(this);
	}

	/**
	 * The same Message goes to both room activities. Only the second dispatch's result is
	 * returned, so the return value says nothing about ChatRoomMainActivity.
	 */
	boolean notifyRooms(int key, int what) {
		Message msg = new Message();
		msg.what = key;
		msg.arg1 = what;
		app.getApiManager().dispatchMessage(ChatRoomMainActivity.class.getName(), msg);
		return app.getApiManager().dispatchMessage(GroupMusicActivity.class.getName(), msg);
	}

	private MusicMediaPlayer createPlayer() {
		// A player is built and wired only when none exists; otherwise the current one is
		// returned. The buffer-ready callback is set through setErrorListener and the platform
		// error listener through setOnErrorListener.
		if (mediaPlayer == null) {
			mediaPlayer = new MusicMediaPlayer();
			mediaPlayer.setOnCompletionListener(completionListener);
			mediaPlayer.setErrorListener(prefetchListener);
			mediaPlayer.setStateListener(sourceListener);
			mediaPlayer.setDownloadListener(eventListener);
			mediaPlayer.setOnErrorListener(errorListener);
		}
		return mediaPlayer;
	}

	public static void reserved() {
	}

	// -- Internal state helpers --

	private void resetGroupMusic(int paramInt) {
		if (app.getCurrentUserGroup() == null)
			return;
		app.getCurrentUserGroup().setmGroupMusic(null);
		app.getCurrentUserGroup().setPlayerStatus(PlayerStatus.unseleted);
		// The caller's command code is passed on as the notification key, so 547 and 8848 reach
		// the rooms unchanged.
		notifyRooms(paramInt, 0);
		stopProgressSync();
		releasePlayer();
	}

	final int getSeekPosition() {
		if (app.getCurrentUserGroup() != null
				&& app.getCurrentUserGroup().getmGroupMusic() != null) {
			// The method returns 0 when there is no group or no music.
			return app.getCurrentUserGroup().getmGroupMusic().getSeek();
		}
		return 0;
	}

	/**
	 * An idle player is released and the field set to null; any other state is stopped, released
	 * and the field set to null.
	 */
	private void releasePlayer() {
		try {
			if (mediaPlayer != null && mediaPlayer.getPlayStatus() == PlayStatus.Idel) {
				mediaPlayer.release();
				mediaPlayer = null;
			} else if (mediaPlayer != null) {
				mediaPlayer.cancelPrepare();
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
	}

	private void pausePlayback() {
		// This assumes a current group exists. A group without music leaves everything unchanged.
		DirInfo.GroupMusic gm = app.getCurrentUserGroup().getmGroupMusic();
		if (gm == null)
			return;
		app.getCurrentUserGroup().setPlayerStatus(PlayerStatus.pause);
		notifyRooms(546, 0);
		if (app.getCurrentUserGroup().isGroupHost(app.getUserId2())
				|| app.getCurrentUserGroup().isAcceptVoice()) {
			// The player status was set to pause just above, so the second test always holds: a
			// host or a member who accepts voice pauses any playing player.
			if (gm.getStatus() != PlayerStatus.pause.ordinal()
					|| app.getCurrentUserGroup().getPlayerStatus() != PlayerStatus.unseleted) {
				try {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
					}
				} catch (Exception e) {
					CrashHandler.getInstance().reportException(e, getClass());
					if (mediaPlayer != null) {
						mediaPlayer.reset();
					}
				}
			}
		}
	}

	final void startProgressSync() {
		// Stopping first leaves at most one thread with running set.
		stopProgressSync();
		if (app.getCurrentUserGroup().isGroupHost(app.getUserId2())) {
			// Host tracks playback progress every 500ms
			progressThread = new PlaybackProgressThread(this);
			progressThread.start();
		} else if (app.getCurrentUserGroup().getmGroupMusic().getStatus() ==
				PlayerStatus.pause.ordinal()) {
			pausePlayback();
		}
	}

	private void stopProgressSync() {
		if (progressThread != null) {
			// This only clears the flag. The thread exits at its next loop check, up to 500 ms
			// later, and is not joined.
			progressThread.running = false;
			progressThread = null;
		}
	}

	// ======================= Public API =======================

	public final void stopPlayback() {
		// This undoes the constructor's registrations. The finally block releases and clears the
		// player even when stopping throws.
		stopProgressSync();
		meetRoomService.unregisterReceiver(storageReceiver);
		telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
		if (mediaPlayer != null) {
			try {
				if (mediaPlayer.getPlayStatus() == PlayStatus.Idel) {
					mediaPlayer.release();
				} else if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
			} finally {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	public final void handleCommand(int command) {
		switch (command) {
		// Only the host and members who accept voice touch the player; anyone else just records
		// the playing status in the outer else branch.
		case 545:
			// Room host or listeners started music
			if (app.getCurrentUserGroup().isGroupHost(app.getUserId2())
					|| app.getCurrentUserGroup().isAcceptVoice()) {
				DirInfo.GroupMusic gm = app.getCurrentUserGroup().getmGroupMusic();
				// A non-host facing paused music takes the else branch, which marks the music
				// playing and restarts it through playMusic. Everyone else resumes in place.
				if (gm == null || gm.getStatus() != PlayerStatus.pause.ordinal()
						|| app.getCurrentUserGroup().isGroupHost(app.getUserId2())) {
					app.getCurrentUserGroup().setPlayerStatus(PlayerStatus.paly);
					notifyRooms(545, 0);
					try {
						// A player that is not playing and whose download was interrupted or
						// failed is restarted through playMusic. Any other idle player just
						// resumes with start.
						if (mediaPlayer != null && !mediaPlayer.isPlaying()
								&& (mediaPlayer.getDownloadStatus() == DownloadStatus.interrup
								|| mediaPlayer.getDownloadStatus() == DownloadStatus.failCatch)) {
							gm = app.getCurrentUserGroup().getmGroupMusic();
							if (gm != null) {
								playMusic(gm, false);
							}
						} else if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
							mediaPlayer.start();
						}
					} catch (Exception e) {
						CrashHandler.getInstance().reportException(e, getClass());
						if (mediaPlayer != null) {
							mediaPlayer.reset();
						}
					}
				} else {
					gm.setStatus(PlayerStatus.paly.ordinal());
					playMusic(gm, false);
				}
			} else {
				app.getCurrentUserGroup().setPlayerStatus(PlayerStatus.paly);
			}
			break;
		case 546:
			pausePlayback();
			break;
		case 547:
			// Both codes clear the group music and release the player; they differ only in the
			// notification key sent.
			resetGroupMusic(547);
			break;
		case 8848:
			resetGroupMusic(8848);
			break;
		case 553:
			// This releases the player but keeps the group's music and status.
			releasePlayer();
			break;
		}
	}

	@Override
	public void onStorageStateChanged(boolean readable, boolean writable) {
		// Losing either read or write access stops the player. The host also sends packet 562, the
		// same one it sends when a downloaded song completes.
		if (!readable || !writable) {
			if (mediaPlayer != null) {
				mediaPlayer.cancelPrepare();
				mediaPlayer.stop();
			}
			if (app.getCurrentUserGroup().isGroupHost(app.getUserId2())) {
				meetRoomService.sendPack(562, 0, null);
			}
		}
	}

	public final boolean playMusic(DirInfo.GroupMusic groupMusic, boolean isFromRemote) {
		boolean started = false;
		// The method returns true once playback or async preparation has begun. It returns false
		// on null input, on paused music, when a non-host remote request is skipped, or on an
		// exception.
		if (groupMusic == null)
			return started;
		stopProgressSync();
		// The music and index are stored on the group before any early return, so a later command
		// 545 or seek sees them.
		app.getCurrentUserGroup().setmGroupMusic(groupMusic);
		app.getCurrentUserGroup().setPlayIndex(groupMusic.getIndex());
		Log.w("MTags", "playMusic" + getSeekPosition());
		if (groupMusic.getStatus() == PlayerStatus.pause.ordinal()) {
			notifyRooms(545, 0);
			return started;
		}
		app.getCurrentUserGroup().setPlayerStatus(PlayerStatus.paly);
		// A non-host following the room plays only on network type 1 while accepting voice.
		// Otherwise the rooms are told and nothing plays.
		if (!app.getCurrentUserGroup().isGroupHost(app.getUserId2())
				&& isFromRemote) {
			// Network type 1 is WiFi
			if (NetworkUtil.getNetworkType(meetRoomService) != 1
					|| !app.getCurrentUserGroup().isAcceptVoice()) {
				notifyRooms(545, 0);
				return started;
			}
		}
		try {
			try {
				// The player is recreated if releasePlayer or stopPlayback cleared it, then reset
				// so a new source can be set.
				if (mediaPlayer == null) {
					mediaPlayer = createPlayer();
				}
				if (mediaPlayer.getPlayStatus() != PlayStatus.Idel
						&& mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.reset();
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
				if (mediaPlayer != null) {
					mediaPlayer.reset();
				}
			}
			mediaPlayer.cancelPrepare();
			// This looks for a local copy under a sanitised name of the form name-resId.format,
			// then falls back to the downloader's path for the resource id.
			String localPath = FileUtil.getFilePath(13,
					CommonUtil.stripFileChars(groupMusic.getMusicName() + "-" +
							groupMusic.getResId() + "." + groupMusic.getFormat()));
			if (CommonUtil.isBlank(localPath)) {
				localPath = app.getResourceDownloader().getDownloadedPath(groupMusic.getResId());
			}
			if (CommonUtil.isBlank(localPath)) {
				localPath = null;
			}
			// With no local copy, the track is streamed from the resource URL plus the id and
			// cached under the unsanitised name. prepareAsync returns at once, and
			// PlayerSourceCallback starts playback once a local buffer exists.
			if (CommonUtil.isBlank(localPath)) {
				mediaPlayer.setDownloadStatus(DownloadStatus.init);
				String url = ServerUrls.getResourceUrl() + groupMusic.getResId();
				mediaPlayer.setSourceUrl(url);
				mediaPlayer.setCacheKey(groupMusic.getMusicName() + "-" +
						groupMusic.getResId() + "." + groupMusic.getFormat());
				mediaPlayer.prepareAsync();
			} else {
				// A local copy is prepared synchronously, moved to the stored seek when it is
				// positive, started, and marked as fully downloaded so that seekTo acts on it.
				mediaPlayer.setDataSource(localPath);
				mediaPlayer.prepare();
				if (groupMusic.getSeek() > 0) {
					Log.w("MTags", "seekTo>>566");
					mediaPlayer.seekTo(groupMusic.getSeek());
				}
				mediaPlayer.start();
				startProgressSync();
				mediaPlayer.setDownloadStatus(DownloadStatus.success);
			}
			notifyRooms(545, 0);
			started = true;
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		return started;
	}

	public final void seekTo(int position) {
		Log.w("MTags", "seekTo>>" + position);
		// Without a player, the position is only stored on the group music, if there is one.
		if (mediaPlayer == null) {
			if (app.getCurrentUserGroup().getmGroupMusic() != null) {
				app.getCurrentUserGroup().getmGroupMusic().setSeek(position);
			}
			return;
		}
		// Until the duration is known and the download has succeeded, the raw position is stored
		// for later and nothing seeks.
		if (app.getCurrentUserGroup().getmGroupMusic().getDuration() == 0
				|| mediaPlayer.getDownloadStatus() != DownloadStatus.success) {
			app.getCurrentUserGroup().getmGroupMusic().setSeek(position);
			return;
		}
		// Only members who accept voice apply the seek to the player
		if (!app.getCurrentUserGroup().isAcceptVoice())
			return;
		try {
			// Seeking happens only in states where the player accepts it. position is a
			// percentage, so 25 on a 200000 ms track seeks to 50000 ms and stores that millisecond
			// value.
			if (mediaPlayer.getPlayStatus() == PlayStatus.Paused
					|| mediaPlayer.getPlayStatus() == PlayStatus.Prepared
					|| mediaPlayer.getPlayStatus() == PlayStatus.PlaybackCompleted
					|| mediaPlayer.isPlaying()) {
				synchronized (mediaPlayer) {
					int seekPos = (int) (mediaPlayer.getDuration() * (position / 100f));
					Log.w("MTags", "seekTo>>" + seekPos);
					mediaPlayer.seekTo(seekPos);
					app.getCurrentUserGroup().getmGroupMusic().setSeek(seekPos);
				}
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			mediaPlayer.reset();
		}
	}

	@Override
	public void onCallStateChanged(int state, String number) {
		// Ringing or an active call pauses a playing player, and the host also sends packet 563 to
		// the room.
		if (state != TelephonyManager.CALL_STATE_IDLE
				&& mediaPlayer != null
				&& mediaPlayer.getPlayStatus() != PlayStatus.Idel
				&& mediaPlayer.isPlaying()) {
			pausePlayback();
			if (app.getCurrentUserGroup().isGroupHost(app.getUserId2())) {
				meetRoomService.sendPack(563, 0, null);
			}
		}
	}

}
