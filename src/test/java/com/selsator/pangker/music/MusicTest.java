package com.selsator.pangker.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.activity.root.PrivacyManagerActivity;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.entity.PlayingMusiclist;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.service.MusicService.PlayControl;
import com.selsator.pangker.service.MusicServiceBinder;
import com.selsator.pangker.util.PreferenceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobile.json.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/**
 * The music player's jobs through the app's own classes, against the backend stand-in: MusicService plays a
 * playing list (local songs, or streamed from the backend), the player takes a friend's recommendation,
 * lyrics come from the lyric address (a setting) and follow the play time.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	private static final int SONG_MS = 200000;
	private Backend backend;
	private PangkerApplication app;
	private ServiceController<MusicService> service;
	private MusicServiceBinder binder;

	@Before
	public void start() throws Exception {
		backend = Backend.start(0);
		String base = "http://127.0.0.1:" + backend.port();
		System.setProperty("pangker.backend.url", base);
		System.setProperty("pangker.lyric.url", base + "/miniportal/static/lyric/{0}/{1}.xml");
		// Robolectric's MediaPlayer plays any source as a song of SONG_MS milliseconds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
		app = (PangkerApplication) RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(MusicService.class).create();
		binder = (MusicServiceBinder) service.get().onBind(new Intent());
	}

	@After
	public void stop() {
		backend.stop();
		System.clearProperty("pangker.lyric.url");
	}

	private static MusicInfo localSong(String name) {
		MusicInfo info = new MusicInfo();
		info.setMusicName(name);
		info.setMusicPath("/sdcard/music/" + name + ".mp3");
		return info;
	}

	private void send(PlayControl control, String key, int value) {
		Intent intent = new Intent(app, MusicService.class);
		intent.putExtra("control", control);
		if (key != null) {
			intent.putExtra(key, value);
		}
		service.get().onStartCommand(intent, 0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void send(PlayControl control) {
		send(control, null, 0);
	}

	private List<MusicInfo> playList(String... names) {
		List<MusicInfo> list = new ArrayList<MusicInfo>();
		for (String name : names) {
			list.add(localSong(name));
		}
		app.setPlayingMusicList(list);
		app.setMusicPlayIndex(0);
		return list;
	}

	@Test
	public void playsListPauseSeekNextPrevious() {
		playList("a", "b", "c");
		send(PlayControl.MUSIC_START_PLAY);
		assertEquals("a", binder.getCurrentMusic().getMusicName());
		assertTrue(binder.getPlayer().isPlaying());
		assertEquals(1, binder.getPlayState());

		send(PlayControl.MUSIC_PLAYER_PAUSE);
		assertFalse(binder.getPlayer().isPlaying());
		assertEquals(0, binder.getPlayState());
		send(PlayControl.MUSIC_PLAYER_PLAY);
		assertTrue(binder.getPlayer().isPlaying());

		// the seek bar sends a percentage of the song
		send(PlayControl.MUSIC_PLAYER_SEEK, "progress", 25);
		int position = binder.getPlayer().getCurrentPosition();
		assertTrue("position " + position, position >= SONG_MS / 4 && position < SONG_MS / 4 + 1000);

		send(PlayControl.MUSIC_PLAYER_NEXT);
		assertEquals("b", binder.getCurrentMusic().getMusicName());
		assertEquals(1, app.getMusicPlayIndex());
		assertTrue(binder.getPlayer().isPlaying());
		send(PlayControl.MUSIC_PLAYER_PRE);
		assertEquals("a", binder.getCurrentMusic().getMusicName());
		// previous from the first song wraps to the last
		send(PlayControl.MUSIC_PLAYER_PRE);
		assertEquals("c", binder.getCurrentMusic().getMusicName());
	}

	@Test
	public void songEndPlaysNextInOrderAndStopsAfterLast() {
		playList("a", "b");
		send(PlayControl.MUSIC_START_PLAY);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 100));
		assertEquals("b", binder.getCurrentMusic().getMusicName());
		assertTrue(binder.getPlayer().isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 100));
		assertEquals("b", binder.getCurrentMusic().getMusicName());
		assertFalse(binder.getPlayer().isPlaying());
	}

	@Test
	public void deleteFromPlayingListIsKeptAndNextSkipsIt() {
		List<MusicInfo> list = playList("a", "b", "c");
		send(PlayControl.MUSIC_START_PLAY);
		list.remove(1);
		app.setPlayingMusicList(list);
		String stored = new PreferenceStore(app).getString("PANGKER_MUSICLIST_KEY", "");
		PlayingMusiclist kept = JsonParser.fromJson(stored, PlayingMusiclist.class);
		assertEquals(2, kept.getInfos().size());
		assertEquals("c", kept.getInfos().get(1).getMusicName());

		send(PlayControl.MUSIC_PLAYER_NEXT);
		assertEquals("c", binder.getCurrentMusic().getMusicName());
		// next from the last song wraps to the first
		send(PlayControl.MUSIC_PLAYER_NEXT);
		assertEquals("a", binder.getCurrentMusic().getMusicName());
	}

	@Test
	public void stopReleasesThePlayerAndStartPlaysAgain() {
		playList("a");
		send(PlayControl.MUSIC_START_PLAY);
		send(PlayControl.MUSIC_PLAYER_STOP);
		assertNull(binder.getPlayer());
		send(PlayControl.MUSIC_START_PLAY);
		assertTrue(binder.getPlayer().isPlaying());
	}

	@Test
	public void incomingCallPausesThePlayer() {
		playList("a");
		send(PlayControl.MUSIC_START_PLAY);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(binder.getPlayer().isPlaying());
	}

	@Test
	public void emptyListPlaysNothingAndTellsListeners() {
		final List<String> events = new ArrayList<String>();
		app.getMusicPlayerHelper().addListener(new RecordingListener(events));
		app.setPlayingMusicList(new ArrayList<MusicInfo>());
		app.setMusicPlayIndex(-1);
		send(PlayControl.MUSIC_START_PLAY);
		assertNull(binder.getCurrentMusic());
		assertEquals(-1, binder.getPlayState());
		assertTrue(events.contains("start"));
	}

	/** A song on the backend, as it keeps an uploaded resource. */
	private void backendSong(String resid) {
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		files.put("shared.mp3", new byte[8192]);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("files", files);
		backend.store.table("resourcefiles").put(resid, row);
	}

	private void waitForDownload() throws InterruptedException {
		for (int i = 0; i < 100 && binder.getPlayer().getDownloadStatus() != MusicMediaPlayer.DownloadStatus.success; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void recommendedMusicFromAFriendPlaysInThePlayer() throws Exception {
		backendSong("777");
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		BoxResInfo info = new BoxResInfo();
		info.setResId(777);
		info.setResName("shared");
		info.setFromName("friend");
		info.setReason("好听");

		ShadowApplication shadowApp = shadowOf(app);
		shadowApp.setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
		Intent open = new Intent(app, MusicPlayActivity.class);
		open.putExtra("RES_OPEN_TYPE", 1);
		open.putExtra("recommendInfo", info);
		MusicPlayActivity player = Robolectric.buildActivity(MusicPlayActivity.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) tip.findViewById(R.id.tv_notice_title)).getText().toString().contains("friend"));
		// its second button opens the settings of who may recommend
		tip.findViewById(R.id.btn_dialog_cancel).performClick();
		assertEquals(PrivacyManagerActivity.class.getName(), shadowApp.getNextStartedActivity().getComponent().getClassName());

		player.playResource(info);
		Intent started = shadowApp.getNextStartedService();
		while (started != null && started.getSerializableExtra("control") == null) {
			started = shadowApp.getNextStartedService();
		}
		assertEquals(PlayControl.MUSIC_START_PLAY, started.getSerializableExtra("control"));
		service.get().onStartCommand(started, 0, 2);
		// streamed from the backend into the cache, then played from there
		waitForDownload();
		assertEquals(Long.valueOf(777), binder.getCurrentMusic().getSid());
		assertTrue(binder.getPlayer().isPlaying());
		assertTrue(binder.getCurrentMusic().isUseLocalCache());

		// a right-to-left swipe on the player asks the service for the next song
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		points.add(new GesturePoint(400, 300, 0));
		points.add(new GesturePoint(250, 305, 50));
		points.add(new GesturePoint(100, 310, 100));
		Gesture swipe = new Gesture();
		swipe.addStroke(new GestureStroke(points));
		app.getContactSyncHelper().onGesturePerformed((GestureOverlayView) player.findViewById(R.id.gestures), swipe);
		assertEquals(PlayControl.MUSIC_PLAYER_NEXT, shadowApp.getNextStartedService().getSerializableExtra("control"));
		player.onBackPressed();
	}

	@Test
	public void streamingWithoutFreeSpaceWarns() throws Exception {
		backendSong("778");
		MusicInfo song = new MusicInfo();
		song.setSid(778L);
		song.setMusicName("big");
		List<MusicInfo> list = new ArrayList<MusicInfo>();
		list.add(song);
		app.setPlayingMusicList(list);
		app.setMusicPlayIndex(0);
		send(PlayControl.MUSIC_START_PLAY);
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("您的手机Sd卡空间不足，请释放一定空间！", ShadowToast.getTextOfLatestToast());
		assertFalse(binder.getPlayer().isPlaying());
	}

	@Test
	public void lyricParsesAndFollowsThePlayTime() throws Exception {
		File file = File.createTempFile("song", ".lrc");
		write(file, "[ti:Song]\n[ar:Singer]\n[00:01.00]first\n[00:05.50][00:20.00]chorus\n[00:10.00]second\n");
		Lyric lyric = new Lyric(file, "");
		assertEquals("Song", lyric.getTitle());
		List<Sentence> sentences = lyric.getSentences();
		assertEquals(4, sentences.size());
		assertEquals(-1, lyric.getNowSentenceIndex(500));
		assertEquals("first", sentences.get(lyric.getNowSentenceIndex(1000)).getContent());
		assertEquals("chorus", sentences.get(lyric.getNowSentenceIndex(6000)).getContent());
		assertEquals("second", sentences.get(lyric.getNowSentenceIndex(19999)).getContent());
		assertEquals("chorus", sentences.get(lyric.getNowSentenceIndex(60000)).getContent());
	}

	@Test
	public void lyricIsFetchedFromTheLyricServerBySongId() throws Exception {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("text", "[00:00.00]hello\n[00:03.00]world\n");
		backend.store.table("lyrics").put("1234567", row);
		LyricLoader loader = new LyricLoader(app);
		String url = MessageFormat.format(loader.getLyricUrl(), "67", "1234567");
		File target = File.createTempFile("fetched", ".lrc");
		Lyric lyric = (Lyric) new LyricDownloadTask(loader, url, target.getPath(), null).doInBackground();
		assertNotNull(lyric);
		assertEquals("world", lyric.getSentences().get(lyric.getNowSentenceIndex(3500)).getContent());

		// a song the server has no lyric for gets an empty one
		String none = MessageFormat.format(loader.getLyricUrl(), "99", "99");
		Lyric empty = (Lyric) new LyricDownloadTask(loader, none, target.getPath(), null).doInBackground();
		assertEquals(0, empty.getSentences().size());
	}

	@Test
	public void lyricAddressDefaultsToTheResourceSetting() {
		System.clearProperty("pangker.lyric.url");
		assertTrue(new LyricLoader(app).getLyricUrl().endsWith("/miniportal/static/lyric/{0}/{1}.xml"));
	}

	private static void write(File file, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	static final class RecordingListener implements MusicPlayerListener {
		final List<String> events;

		RecordingListener(List<String> events) {
			this.events = events;
		}

		public void onPlayStop() {
			events.add("stop");
		}

		public void onPlayStart() {
			events.add("start");
		}

		public void onBufferProgress(int percent) {
		}

		public void onMusicStart(MusicInfo info) {
		}

		public void onBufferStatus(int status) {
		}

		public void onMusicEvent(MusicInfo info) {
			events.add("music:" + info.getMusicName());
		}
	}
}
