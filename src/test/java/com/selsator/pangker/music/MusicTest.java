/*
 * Drives the music player end to end under Robolectric: screens are tapped through AppRunner,
 * which starts the backend servers, while the MusicService is created here and its binder is
 * handed to every bindService call so tests can inspect the current song and player. Local songs
 * come from AudioStore, a content provider registered under the media store authority whose rows
 * the local music tab and the card search screen query; streamed songs come from rows put into
 * backend tables before the screens load them. start must run before each test because it clears
 * dispatcher listeners, fixes every song's length at SONG_MS and empties AudioStore's static list,
 * and stop shuts the servers and clears the lyric address property. Lyric, LyricLoader and
 * LyricDownloadTask are also exercised directly, with no screen involved.
 */
package com.selsator.pangker.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import com.selsator.pangker.ui.PullToRefreshListView;
import android.widget.SeekBar;
import com.selsator.pangker.AppRunner;
import com.selsator.pangker.api.MessageDispatcher;
import org.robolectric.shadows.ShadowEnvironment;
import static org.junit.Assert.fail;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.MusicPlayActivity;
import com.selsator.pangker.activity.resource.SdcardResSearchActivity;
import com.selsator.pangker.activity.root.PrivacyManagerActivity;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.service.MusicService;
import com.selsator.pangker.service.MusicService.PlayControl;
import com.selsator.pangker.service.MusicServiceBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/**
 * The music player's jobs through the app's own classes, against the backend stand-in. From the start: local
 * songs played from the local music tab, recommended songs from the recommendations box, streamed from the
 * backend. Then the rules the player rests on; lyrics (which the player's lyric button does not offer yet)
 * come from the lyric address (a setting) and follow the play time.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	/**
	 * Length in milliseconds every MediaPlayer source reports; AudioStore rows carry it as the
	 * duration too, and the song-end tests idle 100 ms past it so the player reaches the end and
	 * completes.
	 */
	private static final int SONG_MS = 200000;
	private final AppRunner runner = new AppRunner();
	private Backend backend;
	private PangkerApplication app;
	/**
	 * Controller of the one MusicService instance; send delivers commands to it by calling
	 * onStartCommand directly.
	 */
	private ServiceController<MusicService> service;
	/**
	 * Binder from the service's own onBind, registered in start so screens binding MusicService
	 * get this same object; tests read the current song, the player and the play state through it.
	 */
	private MusicServiceBinder binder;

	@Before
	public void start() throws Exception {
		// screens of an earlier test in this JVM would otherwise take the messages meant for this test's screens
		MessageDispatcher.getInstance().clearListeners();
		runner.startServers();
		backend = runner.backend;
		// Robolectric's MediaPlayer plays any source as a song of SONG_MS milliseconds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
		app = (PangkerApplication) RuntimeEnvironment.getApplication();
		// the music service as the player screens bind it (BIND_AUTO_CREATE), and the one started by them
		service = Robolectric.buildService(MusicService.class).create();
		binder = (MusicServiceBinder) service.get().onBind(new Intent());
		// Any bindService for the MusicService component now answers this binder, so the player
		// screens and the test share one service rather than each bind creating another.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class), binder);
		runner.services.add(service.get());
		// The list is static and outlives each test, so it is emptied before the provider is set
		// up; otherwise rows and the size-based ids from add would carry over between tests.
		AudioStore.songs.clear();
		// Registered under MediaStore.AUTHORITY, so the app's queries of the external audio URI
		// reach AudioStore instead of an empty media store.
		Robolectric.setupContentProvider(AudioStore.class, MediaStore.AUTHORITY);
	}

	@After
	public void stop() {
		runner.stopServers();
		// Cleared so a lyric address set during one test cannot reach the next test's LyricLoader.
		System.clearProperty("pangker.lyric.url");
	}

	// ---------------------------------------------------------------- from the start

	/** A new user with the SD card in signs up; main screen -> "me" tab -> local resources -> music tab. */
	private Activity localMusic() throws Exception {
		// The card is set mounted before sign-up, so the screens opened afterwards see an SD card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = runner.signUp("13800009001", "小乐", "secret9");
		// Each tap answers the screen it leads to, which becomes the start of the next tap: home,
		// local resources, then the music tab.
		Activity home = runner.tap(main, R.id.radio_home, 1000);
		Activity local = runner.tap(home, R.id.ly_res_local, 2000);
		return runner.tap(local, R.id.res_music, 1000);
	}

	/**
	 * Linear search of the adapter's items by song name; every item must be a MusicInfo or the
	 * cast throws. fail throws an AssertionError carrying the name, so the -1 after it is never
	 * returned.
	 */
	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getCount(); i++) {
			if (name.equals(((MusicInfo) list.getItemAtPosition(i)).getMusicName())) {
				return i;
			}
		}
		fail(name);
		return -1;
	}

	/** Taps the song's row; answers the player screen it opens. */
	private Activity tapSong(Activity local, ListView songs, String name) throws Exception {
		int i = row(songs, name);
		// The row index is passed as both position and id; no row view is given.
		songs.performItemClick(null, i, i);
		return runner.follow(1000);
	}

	/** Long-presses the song's row and taps the menu item with the given id. */
	private void songAction(Activity local, ListView songs, String name, int item) throws Exception {
		int i = row(songs, name);
		// The long-click listener is called directly, then follow lets the menu dialog show before
		// its items are looked up.
		songs.getOnItemLongClickListener().onItemLongClick(songs, null, i, i);
		runner.follow(250);
		// Menu items are found by a tag equal to the boxed item id, searched through the latest
		// dialog's view tree; in this file item 1 plays a song and item 3 deletes it.
		View row = withTag(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
		assertNotNull(row);
		row.performClick();
		runner.follow(250);
	}

	/**
	 * Depth-first search, parent before children, and the first match wins; tag.equals compares by
	 * value, so an Integer 3 matches a view tagged with Integer 3 but not with Long 3. Answers
	 * null when no view in the tree has the tag.
	 */
	private static View withTag(View v, Object tag) {
		if (tag.equals(v.getTag())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = withTag(((ViewGroup) v).getChildAt(i), tag);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	/**
	 * For "a" this gives name "a" and path "/sdcard/music/a.mp3"; no sid is set.
	 */
	private static MusicInfo localSong(String name) {
		MusicInfo info = new MusicInfo();
		info.setMusicName(name);
		info.setMusicPath("/sdcard/music/" + name + ".mp3");
		return info;
	}

	/**
	 * Builds the intent a startService from the app would deliver and hands it straight to
	 * onStartCommand with start id 1; the main looper is then idled so work the service posted has
	 * run before the caller asserts. With a null key only the control extra is added.
	 */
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

	/**
	 * Replaces the app's playing list and points its index at 0, so a following MUSIC_START_PLAY
	 * starts the first name given.
	 */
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
	public void songsPickedOnTheCardSearchScreenAreInTheAppsLocalMusicList() throws Exception {
		AudioStore.add("海边", "/sdcard/music/sea.mp3");
		localMusic();
		// the card search screen for music, as the local resources screen opens it for documents and apps
		Intent intent = new Intent(app, SdcardResSearchActivity.class).putExtra("res_type", 13);
		// Starting an activity from the application context, not from an Activity, needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		app.startActivity(intent);
		Activity search = runner.follow(2000);
		ListView found = (ListView) search.findViewById(R.id.musicListView);
		// Unlike tapSong, the click passes the drawn view of row 0, the only song AudioStore holds
		// here.
		found.performItemClick(AppRunner.drawn(found, 0), 0, 0);
		runner.tap(search, R.id.btn_back, 2000);
		assertTrue(search.isFinishing());
		List<String> paths = new ArrayList<String>();
		for (DirInfo dir : app.getDirInfos(13)) {
			paths.add(dir.getPath());
		}
		// The collected paths are the failure message, so a miss shows what was saved instead.
		assertTrue(paths.toString(), paths.contains("/sdcard/music/sea.mp3"));
	}

	@Test
	public void localSongsPlayFromTheLocalMusicTab() throws Exception {
		AudioStore.add("海边", "/sdcard/music/sea.mp3");
		AudioStore.add("山歌", "/sdcard/music/hill.mp3");
		AudioStore.add("晚风", "/sdcard/music/wind.mp3");
		Activity local = localMusic();
		ListView songs = (ListView) local.findViewById(R.id.res_musicListView);
		// The three AudioStore rows, which the provider returns only for an 8-column projection of
		// the external audio URI.
		assertEquals(3, songs.getCount());

		// The middle song is picked so that next and previous each have a neighbour to move to.
		Activity player = tapSong(local, songs, "山歌");
		assertTrue(player instanceof MusicPlayActivity);
		assertEquals("山歌", binder.getCurrentMusic().getMusicName());
		assertTrue(binder.getPlayer().isPlaying());
		// pause and play again
		player = runner.tap(player, R.id.playpause_song, 500);
		assertFalse(binder.getPlayer().isPlaying());
		player = runner.tap(player, R.id.playpause_song, 500);
		assertTrue(binder.getPlayer().isPlaying());
		// the seek bar dragged to a quarter of the song
		SeekBar bar = (SeekBar) player.findViewById(R.id.seekbar_progress);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		// Progress 25 of a 0 to 100 bar is a quarter of the song: 25 / 100 × 200000 = 50000 ms;
		// the check allows up to 2000 ms more for play during follow(500).
		drag.onProgressChanged(bar, 25, true);
		drag.onStopTrackingTouch(bar);
		runner.follow(500);
		int position = binder.getPlayer().getCurrentPosition();
		assertTrue("position " + position, position >= SONG_MS / 4 && position < SONG_MS / 4 + 2000);
		// next and previous, a second song
		player = runner.tap(player, R.id.next_song, 500);
		assertEquals("晚风", binder.getCurrentMusic().getMusicName());
		assertEquals("晚风", ((TextView) player.findViewById(R.id.mmtitle)).getText().toString());
		player = runner.tap(player, R.id.previous_song, 500);
		assertEquals("山歌", binder.getCurrentMusic().getMusicName());
		// A second previous goes back past 山歌 to 海边, the first row.
		player = runner.tap(player, R.id.previous_song, 500);
		assertEquals("海边", binder.getCurrentMusic().getMusicName());
		// the image-only buttons show an image; lyric search on the player: the app tells it is not offered yet
		for (int id : new int[] { R.id.previous_song, R.id.next_song, R.id.btn_upload, R.id.btn_lrcsearch }) {
			assertNotNull(((android.widget.ImageButton) player.findViewById(id)).getDrawable());
		}
		player = runner.tap(player, R.id.btn_lrcsearch, 250);
		assertEquals("敬请期待,暂未提供歌词功能", ShadowToast.getTextOfLatestToast());
		player.onBackPressed();
		runner.follow(250);

		// back on the list: the playing song may not be deleted, another one may
		songAction(local, songs, "海边", 3);
		// 海边 is current after the two previous taps, so delete only toasts and the list keeps its
		// three rows.
		assertEquals("该歌曲正在播播放，不能删除!", ShadowToast.getTextOfLatestToast());
		assertEquals(3, songs.getCount());
		songAction(local, songs, "晚风", 3);
		// Deleting 晚风 is checked in three places: the screen's list, AudioStore through its
		// delete, and the app's playing list.
		assertEquals(2, songs.getCount());
		assertEquals(2, AudioStore.songs.size());
		assertEquals(2, app.getPlayingMusicList().size());
		// next from the first song now skips the deleted one
		Activity again = tapSong(local, songs, "山歌");
		again = runner.tap(again, R.id.next_song, 500);
		// With 晚风 gone, next from 山歌 lands on 海边, not on the deleted song.
		assertEquals("海边", binder.getCurrentMusic().getMusicName());
	}

	@Test
	public void playInALocalSongsMenuPlaysIt() throws Exception {
		AudioStore.add("海边", "/sdcard/music/sea.mp3");
		AudioStore.add("山歌", "/sdcard/music/hill.mp3");
		Activity local = localMusic();
		// Item 1 of the long-press menu starts the song and opens the player.
		songAction(local, (ListView) local.findViewById(R.id.res_musicListView), "山歌", 1);
		assertTrue(runner.follow(500) instanceof MusicPlayActivity);
		assertEquals("山歌", binder.getCurrentMusic().getMusicName());
		assertTrue(binder.getPlayer().isPlaying());
	}

	@Test
	public void songEndPlaysNextInOrderAndStopsAfterLast() {
		playList("a", "b");
		send(PlayControl.MUSIC_START_PLAY);
		// Idling past SONG_MS lets the shadow player reach the end of "a" and fire completion, and
		// the service moves on to "b".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 100));
		assertEquals("b", binder.getCurrentMusic().getMusicName());
		assertTrue(binder.getPlayer().isPlaying());
		// After "b" ends it stays the current song but nothing plays, so order does not wrap back
		// to "a".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 100));
		assertEquals("b", binder.getCurrentMusic().getMusicName());
		assertFalse(binder.getPlayer().isPlaying());
	}

	@Test
	public void stopReleasesThePlayerAndStartPlaysAgain() {
		playList("a");
		send(PlayControl.MUSIC_START_PLAY);
		// Stop drops the player entirely, which is why the binder answers null here.
		send(PlayControl.MUSIC_PLAYER_STOP);
		assertNull(binder.getPlayer());
		// A start after stop builds a fresh player and plays again.
		send(PlayControl.MUSIC_START_PLAY);
		assertTrue(binder.getPlayer().isPlaying());
	}

	@Test
	public void songEndAfterStopAndStartPlaysNext() {
		playList("a", "b");
		send(PlayControl.MUSIC_START_PLAY);
		send(PlayControl.MUSIC_PLAYER_STOP);
		send(PlayControl.MUSIC_START_PLAY);
		// Completion still advances to "b" on the player created after the restart.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SONG_MS + 100));
		assertEquals("b", binder.getCurrentMusic().getMusicName());
		assertTrue(binder.getPlayer().isPlaying());
	}

	@Test
	public void incomingCallPausesThePlayer() {
		playList("a");
		send(PlayControl.MUSIC_START_PLAY);
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The shadow TelephonyManager reports a ringing call; the idle lets any listener the
		// service registered react before the check.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(binder.getPlayer().isPlaying());
	}

	@Test
	public void emptyListPlaysNothingAndTellsListeners() {
		final List<String> events = new ArrayList<String>();
		// Records start and stop callbacks and the names from music events into events.
		app.getMusicPlayerHelper().addListener(new RecordingListener(events));
		app.setPlayingMusicList(new ArrayList<MusicInfo>());
		// An empty list with index -1 leaves the service nothing to play.
		app.setMusicPlayIndex(-1);
		send(PlayControl.MUSIC_START_PLAY);
		assertNull(binder.getCurrentMusic());
		// -1 is the play state the binder answers when no song was started.
		assertEquals(-1, binder.getPlayState());
		// Listeners still hear the start even though nothing plays.
		assertTrue(events.contains("start"));
	}

	/** A song on the backend, as it keeps an uploaded resource. */
	private void backendSong(String resid) {
		// One 8192-byte file under the resource id; 8192 is also the fileSize the download test
		// expects as the queued job's end position.
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		files.put("shared.mp3", new byte[8192]);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("files", files);
		backend.store.table("resourcefiles").put(resid, row);
	}

	private void waitForDownload() throws InterruptedException {
		// The download runs off the main thread, so this polls up to 100 times at 50 ms, about 5
		// seconds, idling the main looper each pass so posted callbacks run; on timeout it simply
		// returns and the caller's assertions fail. Needs the binder to already hold a player.
		for (int i = 0; i < 100 && binder.getPlayer().getDownloadStatus() != MusicMediaPlayer.DownloadStatus.success; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A friend's recommendation of a song as the backend keeps it in the receiver's box. */
	private void recommended(String resid, String name, String friendId) {
		// Calls getUserId2, so it must follow signUp for the row to land in that user's box;
		// status starts at 0, and listening later sets it to 4.
		backendSong(resid);
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("id", Long.valueOf(resid));
		row.put("batch", 1L);
		row.put("userId", app.getUserId2());
		row.put("fromId", Long.valueOf(friendId));
		row.put("fromName", "老李");
		row.put("resId", Long.valueOf(resid));
		row.put("resName", name);
		row.put("type", 13);
		row.put("reason", "好听");
		row.put("datetime", "2026-12-12 10:00:00");
		row.put("status", 0);
		backend.store.table("boxres").put(resid, row);
	}

	/** Taps "listen" on the row of the received recommendations; answers the player. */
	private Activity listen(Activity box, int position) throws Exception {
		// The list sits inside the pull-to-refresh view; its header rows shift adapter positions,
		// hence the added header count.
		ListView list = ((PullToRefreshListView) box.findViewById(R.id.pull_refresh_acceptlistview)).getRefreshableView();
		// The row is built fresh from the adapter, since the listen button is looked up inside it.
		View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
		TextView open = (TextView) row.findViewById(R.id.btn_open);
		assertEquals(View.VISIBLE, open.getVisibility());
		assertEquals("听歌", open.getText().toString());
		open.performClick();
		return runner.follow(1000);
	}

	@Test
	public void recommendedMusicFromAFriendPlaysInThePlayer() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity main = runner.signUp("13800009002", "小乐", "secret9");
		recommended("778", "晚安曲", "40077");
		recommended("777", "早安曲", "40077");
		// main screen -> "me" tab -> the recommendations box, newest first
		Activity home = runner.tap(main, R.id.radio_home, 1000);
		Activity box = runner.tap(home, R.id.ly_res_recommend, 3000);

		// the phone's card is full: the player says so and plays nothing
		Activity player = listen(box, 1);
		// Box position 1 is listened to first; before any StatFs stats are registered the card
		// counts as full.
		assertTrue(player instanceof MusicPlayActivity);
		waitForToast();
		assertEquals("您的手机Sd卡空间不足，请释放一定空间！", ShadowToast.getTextOfLatestToast());
		assertFalse(binder.getPlayer().isPlaying());
		player.onBackPressed();

		// with room on the card, each song is streamed from the backend into the cache and played
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		// Box order: position 0 is 778, the row added first, and position 1 is 777.
		long[] ids = { 778, 777 };
		for (int i = 0; i < 2; i++) {
			player = listen(box, i);
			// The dialog shown on listening names the recommending friend from the row's fromName.
			Dialog tip = ShadowDialog.getLatestDialog();
			assertTrue(((TextView) tip.findViewById(R.id.tv_notice_title)).getText().toString().contains("老李"));
			waitForDownload();
			// The playing song's sid is the resource id of the box row tapped.
			assertEquals(Long.valueOf(ids[i]), binder.getCurrentMusic().getSid());
			assertTrue(binder.getPlayer().isPlaying());
			assertTrue(binder.getCurrentMusic().isUseLocalCache());
			// the box marks the recommendation as listened to
			assertEquals(4, backend.store.table("boxres").get(String.valueOf(ids[i])).get("status"));
			// Only the first player is closed; the second stays open for the button checks below.
			if (i == 0) {
				player.onBackPressed();
			}
		}
		// the net song's bar: image buttons; comment opens the comment box
		for (int id : new int[] { R.id.btn_recommend, R.id.btn_comment, R.id.btn_share }) {
			assertNotNull(((android.widget.ImageButton) player.findViewById(id)).getDrawable());
		}
		runner.tap(player, R.id.btn_comment, 250);
		assertTrue(player.findViewById(R.id.et_foot_editer).isShown());
		// its second button opens the settings of who may recommend
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
		assertEquals(PrivacyManagerActivity.class, runner.follow(500).getClass());
	}

	@Test
	public void downloadInThePlayerOfAListenedSongQueuesIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		Activity main = runner.signUp("13800009003", "小乐", "secret9");
		recommended("779", "摇篮曲", "40077");
		// The resources row describes the same 779 song; its fileSize 8192.0 matches the bytes
		// backendSong stores.
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		res.put("sid", "779");
		res.put("resName", "摇篮曲");
		res.put("resType", 13);
		res.put("uid", "40077");
		res.put("ifShare", 1);
		res.put("fileSize", 8192.0);
		res.put("fileFormat", "mp3");
		backend.store.table("resources").put("779", res);
		// Sign-up screen, home, recommendations box, then listen on row 0, the only
		// recommendation.
		Activity player = listen(runner.tap(runner.tap(main, R.id.radio_home, 1000), R.id.ly_res_recommend, 3000), 0);
		waitForDownload();
		runner.tap(player, R.id.btn_downland, 1000);
		// off WiFi it asks first; the job is queued with the song's size
		assertEquals("SystemAlterDialog", runner.current().getClass().getSimpleName());
		assertEquals(8192, app.getFileUploader().getJobs().get(0).getEndPos());
	}

	private static void waitForToast() throws InterruptedException {
		// Same 5-second poll as waitForDownload, stopping as soon as any toast has been shown.
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void streamingWithoutFreeSpaceWarns() throws Exception {
		// No StatFs stats are registered and the song has a sid but no path, so the service must
		// stream it and finds no room.
		backendSong("778");
		MusicInfo song = new MusicInfo();
		song.setSid(778L);
		song.setMusicName("big");
		List<MusicInfo> list = new ArrayList<MusicInfo>();
		list.add(song);
		app.setPlayingMusicList(list);
		app.setMusicPlayIndex(0);
		send(PlayControl.MUSIC_START_PLAY);
		waitForToast();
		assertEquals("您的手机Sd卡空间不足，请释放一定空间！", ShadowToast.getTextOfLatestToast());
		assertFalse(binder.getPlayer().isPlaying());
	}

	@Test
	public void lyricParsesAndFollowsThePlayTime() throws Exception {
		File file = File.createTempFile("song", ".lrc");
		// [00:05.50][00:20.00] gives one line two times, so three lyric lines make four sentences.
		write(file, "[ti:Song]\n[ar:Singer]\n[00:01.00]first\n[00:05.50][00:20.00]chorus\n[00:10.00]second\n");
		Lyric lyric = new Lyric(file, "");
		assertEquals("Song", lyric.getTitle());
		List<Sentence> sentences = lyric.getSentences();
		assertEquals(4, sentences.size());
		// 500 ms is before the first time, 1000, so there is no sentence yet.
		assertEquals(-1, lyric.getNowSentenceIndex(500));
		assertEquals("first", sentences.get(lyric.getNowSentenceIndex(1000)).getContent());
		// 6000 falls between 5500 and 10000, so chorus; 19999 is still before 20000, so second;
		// 60000 is after the last time, so chorus again.
		assertEquals("chorus", sentences.get(lyric.getNowSentenceIndex(6000)).getContent());
		assertEquals("second", sentences.get(lyric.getNowSentenceIndex(19999)).getContent());
		assertEquals("chorus", sentences.get(lyric.getNowSentenceIndex(60000)).getContent());
	}

	@Test
	public void lyricIsFetchedFromTheLyricServerBySongId() throws Exception {
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("text", "[00:00.00]hello\n[00:03.00]world\n");
		// The lyrics table is keyed by song id; the text has two timed lines.
		backend.store.table("lyrics").put("1234567", row);
		LyricLoader loader = new LyricLoader(app);
		// The lyric address is a MessageFormat pattern with {0} and {1}; here "67" and "1234567"
		// fill them, and the id matches the lyrics row.
		String url = MessageFormat.format(loader.getLyricUrl(), "67", "1234567");
		File target = File.createTempFile("fetched", ".lrc");
		// doInBackground is called on the test thread, so the fetch and parse finish before the
		// next line.
		Lyric lyric = (Lyric) new LyricDownloadTask(loader, url, target.getPath(), null).doInBackground();
		assertNotNull(lyric);
		// 3500 ms is after the 3000 ms mark, so world.
		assertEquals("world", lyric.getSentences().get(lyric.getNowSentenceIndex(3500)).getContent());

		// a song the server has no lyric for gets an empty one
		String none = MessageFormat.format(loader.getLyricUrl(), "99", "99");
		// Id 99 has no row, and the task still answers a Lyric, with no sentences, rather than
		// null.
		Lyric empty = (Lyric) new LyricDownloadTask(loader, none, target.getPath(), null).doInBackground();
		assertEquals(0, empty.getSentences().size());
	}

	@Test
	public void lyricAddressDefaultsToTheResourceSetting() {
		System.clearProperty("pangker.lyric.url");
		// With the property cleared, the address falls back to the resource setting with the
		// {0}/{1} pattern.
		assertTrue(new LyricLoader(app).getLyricUrl().endsWith("/miniportal/static/lyric/{0}/{1}.xml"));
	}

	private static void write(File file, String text) throws Exception {
		// Text is written as UTF-8 bytes and the stream closed before Lyric reads the file.
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
	}

	/**
	 * Records only start, stop and music events; buffer and music-start callbacks are ignored.
	 */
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

	/** The phone's media store of songs for these tests: the songs added here, deletable by id. */
	public static class AudioStore extends ContentProvider {
		/**
		 * Each row holds id, title, artist, album, size, duration, path and a trailing 1, in the
		 * order of the 8-column projection; query reads path from index 6.
		 */
		static final List<Object[]> songs = new ArrayList<Object[]>();

		static void add(String title, String path) {
			// Ids are the list size plus one at the time of adding, so three adds give 1, 2 and 3;
			// artist and album are the same for every song.
			songs.add(new Object[] { songs.size() + 1, title, "歌手", "专辑", 4096, SONG_MS, path, 1 });
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// MatrixCursor columns are plain names, so a "DISTINCT " prefix in the projection is
			// dropped: "DISTINCT _data" becomes "_data".
			String[] columns = new String[projection.length];
			for (int i = 0; i < columns.length; i++) {
				columns[i] = projection[i].replace("DISTINCT ", "");
			}
			MatrixCursor cursor = new MatrixCursor(columns);
			// The projection's width tells the two callers apart; any other URI or width gets an
			// empty cursor with the requested columns.
			if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) && columns.length == 8) {
				for (Object[] song : songs) {
					cursor.addRow(song);
				}
			}
			// the card search screen's scan: file name, album, singer, length, size, id, path
			if (uri.equals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI) && columns.length == 7) {
				for (Object[] song : songs) {
					String path = (String) song[6];
					// For "/sdcard/music/sea.mp3" the file name is "sea.mp3"; the other values are
					// reordered from the 8-value row to album, singer, duration, size, id, path.
					cursor.addRow(new Object[] { path.substring(path.lastIndexOf('/') + 1), song[3], song[2], song[5], song[4], song[0], path });
				}
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			// Matches args[0] against each id as a string; after removing the first match it
			// returns 1 at once, so the loop never continues over the changed list. Answers 0 when
			// no id matches.
			for (Object[] song : songs) {
				if (String.valueOf(song[0]).equals(args[0])) {
					songs.remove(song);
					return 1;
				}
			}
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports the same audio type.
			return "audio/mpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Inserts are not stored; update below likewise changes nothing and answers 0.
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
