/*
 * Robolectric tests that drive the app's screens end to end against an in-process backend, which
 * AppRunner starts, and then check the rows and file bytes kept in app.backend.store. Each test
 * either signs up through the launcher or opens one activity directly. It then taps views, menus
 * and dialogs through the helpers below. Between steps it advances the main looper with app.follow
 * or waitFor so that background uploads and downloads can finish. start gives every test a user, a
 * mounted SD card with free blocks and a WiFi connection. Tests that need mobile data or a missing
 * card change those shadows themselves, and stop shuts the servers down after each test.
 */
package com.selsator.pangker.uploads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.gallery.AlbumActivity;
import com.selsator.pangker.activity.gallery.ImageFileActivity;
import com.selsator.pangker.activity.gallery.PictureCropAcitvity;
import com.selsator.pangker.activity.gallery.PictureOBrowseActivity;
import com.selsator.pangker.activity.resource.upload.UpDownLoadManagerActivity;
import com.selsator.pangker.activity.resource.upload.UploadDocActivity;
import com.selsator.pangker.activity.resource.upload.UploadPicActivity;
import com.selsator.pangker.dao.DownloadJobDaoImpl;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.DownloadJob;
import com.selsator.pangker.entity.LocalFileItem;
import com.selsator.pangker.entity.PictureViewInfo;
import com.selsator.pangker.entity.UploadJob;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.ui.PullToRefreshGridView;
import com.selsator.pangker.ui.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Uploading, downloading, the gallery and the camera screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadsTest {
	/**
	 * User id that start puts on the application; tests that sign up read the id back from context
	 * instead of using this value.
	 */
	private static final String UID = "30001";
	private final AppRunner app = new AppRunner();
	/**
	 * Reassigned in start for every test; the cast relies on the Robolectric application being
	 * PangkerApplication.
	 */
	private PangkerApplication context;

	/**
	 * Runs before every test; tests that open an activity directly with open depend on the user,
	 * card and network set up here.
	 */
	@Before
	public void start() throws Exception {
		// the screens of the tests before are gone, as they would be in a new run of the app
		com.selsator.pangker.api.MessageDispatcher.getInstance().clearListeners();
		// Starts the backend whose tables the assertions read through app.backend.store; stop
		// shuts it down again after each test.
		app.startServers();
		context = (PangkerApplication) RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.setUserId(UID);
		user.setUserName("小李");
		context.setUserInfo(user);
		// an SD card with room on it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The card reports 100000 blocks in total, free and available, so screens that check free
		// room before saving see a card that is far from full.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Arguments are the detailed state, the network type, subtype 0, available and the plain
		// state; uploadOnMobileDataAsksFirst and downloadSettingsDecideDownloadsOnAMobileNetwork
		// swap in TYPE_MOBILE after start.
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	@After
	public void stop() {
		app.stopServers();
	}

	/**
	 * Starts the intent from the application context and returns the activity that is in front
	 * after 500 ms of followed time.
	 */
	private Activity open(Intent intent) throws Exception {
		// Android refuses to start an activity from a non-activity context unless
		// FLAG_ACTIVITY_NEW_TASK is set, so the flag must be added before startActivity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return app.follow(500);
	}

	/**
	 * Writes a file of size bytes where byte i is (i * 31 + name length) cut to 8 bits. For
	 * "plan.txt" (length 8) the file starts 8, 39, 70, so two files with names of different
	 * lengths differ even when their sizes match.
	 */
	private static File file(String dir, String name, int size) throws Exception {
		File f = new File(dir, name);
		// Creates any missing folders such as sd/docs; the result is ignored because the folder
		// may already exist from an earlier test.
		f.getParentFile().mkdirs();
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[i] = (byte) (i * 31 + name.length());
		}
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(bytes);
		}
		return f;
	}

	/**
	 * Fails unless the resources table holds exactly one row, and returns that row.
	 */
	private Map<String, Object> onlyResource() {
		Map<String, Map<String, Object>> rows = app.backend.store.table("resources");
		assertEquals(1, rows.size());
		return rows.values().iterator().next();
	}

	/**
	 * The resourcefiles table maps a sid to a row whose "files" entry maps each stored file name
	 * to its bytes. The sid must have a row, or the lookup below fails on null.
	 */
	@SuppressWarnings("unchecked")
	private byte[] storedBytes(String sid, String name) {
		Map<String, Object> files = app.backend.store.table("resourcefiles").get(sid);
		return ((Map<String, byte[]>) files.get("files")).get(name);
	}

	// ---------------------------------------------------------------- job 1: uploads

	// ---------------------------------------------------------------- from the program's start

	private static int phones = 0;

	/** A new user signs up from the launcher and lands on the main screen. */
	private Activity signUp() throws Exception {
		// The counter is static, so it keeps rising across all tests that run in one JVM and every
		// sign-up gets a phone number not used earlier in the run.
		phones++;
		// Pads the counter to five digits after the prefix, so the first sign-up uses 13800200001
		// and the second 13800200002.
		Activity main = app.signUp(String.format("138002%05d", phones), "小李", "secret1");
		assertEquals("MainActivity", main.getClass().getSimpleName());
		return main;
	}

	private Activity tapText(View root, String text, long millis) throws Exception {
		AppRunner.clickText(root, text);
		return app.follow(millis);
	}

	/** Main screen: the add button's popup menu, then the item. */
	private Activity mainMenu(Activity main, int item) throws Exception {
		// The add button opens a popup window and not a dialog, so its rows are found through the
		// shadow application's latest popup.
		app.tap(main, R.id.btn_main_add, 500);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return tapText(menu, main.getString(item), 1000);
	}

	/** Main screen: add menu, "upload resource", then the resource type (相片, 音乐, 文档). */
	private Activity uploadMenu(Activity main, String type) throws Exception {
		// The upload item opens a dialog that lists the resource types; the type is tapped by its
		// text in that dialog's window.
		mainMenu(main, R.string.main_action_more_upload_respource);
		return tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), type, 1500);
	}

	/** The file manager: opens each folder of the path in turn, then picks the file. */
	private Activity pickFile(Activity manager, String... path) throws Exception {
		// Each name in the path is waited for separately, because the file list loads every folder
		// after the previous tap.
		ListView list = (ListView) manager.findViewById(R.id.lv_files);
		for (String name : path) {
			int row = -1;
			// Polls up to 40 times with 250 ms of followed time between tries, which is about ten
			// seconds per folder. If the name appears more than once, the last row wins.
			for (int i = 0; i < 40 && row < 0; i++) {
				app.follow(250);
				for (int j = 0; j < list.getAdapter().getCount(); j++) {
					if (name.equals(((LocalFileItem) list.getAdapter().getItem(j)).getFileName())) {
						row = j;
					}
				}
			}
			// The missing name becomes the failure message, so a typo in the path is easy to see.
			assertTrue(name, row >= 0);
			// The row is clicked with a null view; this works only because the list's click
			// listener uses the position and not the view.
			list.performItemClick(null, row, row);
		}
		return app.follow(1500);
	}

	/**
	 * Returns the first resource whose resName matches, or null. Callers that need the row assert
	 * on it or use it at once.
	 */
	private Map<String, Object> resourceNamed(String name) {
		for (Map<String, Object> res : app.backend.store.table("resources").values()) {
			if (name.equals(res.get("resName"))) {
				return res;
			}
		}
		return null;
	}

	/** Ticks the terms box; the first time the screen asks to remember the choice, and the user agrees. */
	private void agreeTerms(Activity screen) throws Exception {
		// A click is made only when the box is unchecked, since clicking a ticked box would untick
		// it.
		CheckBox terms = (CheckBox) screen.findViewById(R.id.checkbox_item);
		if (!terms.isChecked()) {
			AppRunner.shown(terms).performClick();
		}
		// The latest dialog may be an older one that is already closed, so it is confirmed only
		// while it is showing and has a confirm button.
		android.app.Dialog ask = ShadowDialog.getLatestDialog();
		if (ask != null && ask.isShowing() && ask.findViewById(R.id.btn_dialog_confirm) != null) {
			ask.findViewById(R.id.btn_dialog_confirm).performClick();
		}
		app.follow(250);
	}

	/** Taps the row, then the index-th choice of the list dialog it opens; answers the choice. */
	private String choose(Activity screen, int row, int index) throws Exception {
		// The row is scrolled into view first, and tapping it opens an AlertDialog whose list
		// holds the choices.
		app.tap(screen, toRow(screen, row), 500);
		ListView list = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		list.performItemClick(null, index, index);
		app.follow(250);
		// Returns the chosen item as text, which uploadRows compares with what the row then shows.
		return String.valueOf(list.getItemAtPosition(index));
	}

	/** Scrolls the form to the row, as a user does before touching it; answers the row. */
	private static int toRow(Activity screen, int id) {
		View v = screen.findViewById(id);
		int y = 0;
		for (; v.getParent() instanceof View && !(v instanceof android.widget.ScrollView); v = (View) v.getParent()) {
			y += v.getTop();
		}
		if (v instanceof android.widget.ScrollView) {
			v.scrollTo(0, y);
		}
		return id;
	}

	/** The upload screen's rows: type, directory (its two rows), the file; the room's row stays hidden. */
	private void uploadRows(Activity screen, int dirRow, int dirInfo, int fileRow, String picker) throws Exception {
		// Picks the second type and expects tv_type to show that same text.
		assertEquals(choose(screen, R.id.type_layout, 1), ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
		// the directory rows open the chooser of my directories
		for (int row : new int[] { dirRow, dirInfo }) {
			// Each directory row must open DirListActivity; the chooser is closed without a
			// choice, so the form keeps its directory.
			Activity dirs = app.tap(screen, toRow(screen, row), 1000);
			assertEquals("DirListActivity", dirs.getClass().getSimpleName());
			dirs.finish();
			app.follow(250);
		}
		// The room's row, txt_groupname, must stay hidden on every upload form.
		assertFalse(screen.findViewById(R.id.txt_groupname).isShown());
		// A fileRow of 0 skips the check of the file row; every caller here passes a real id.
		if (fileRow != 0) {
			Activity files = app.tap(screen, toRow(screen, fileRow), 1000);
			assertEquals(picker, files.getClass().getSimpleName());
			files.finish();
			app.follow(250);
		}
	}

	/** Picks the item of the bottom sheet that the screen shows (what it starts is followed by the caller). */
	private Activity sheet(String item) throws Exception {
		// Looks for the item by the text of each adapter entry in the bottom sheet dialog's
		// content_list.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(String.valueOf(list.getAdapter().getItem(i)))) {
				list.performItemClick(null, i, i);
				// Returns the activity in front without following, so the caller decides how long
				// to wait for what the item starts.
				return app.current();
			}
		}
		// The missing item's text becomes the failure message.
		throw new AssertionError(item);
	}

	/**
	 * Writes a 64 by 48 picture of one colour as a JPEG at quality 90 into AppConstants.imageDir,
	 * and returns its path for FakeMediaProvider.
	 */
	private static String picture(String name, int color) throws Exception {
		File f = new File(AppConstants.imageDir, name);
		f.getParentFile().mkdirs();
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(f)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f.getPath();
	}

	/** Picture upload screen: the add cell, "from the phone's pictures", the album, the first n pictures, done. */
	private void pickFromAlbum(UploadPicActivity screen, String albumName, int n) throws Exception {
		// The cell tagged 0 in table_pic_multi is the add cell while no picture has been chosen.
		View add = screen.findViewById(R.id.table_pic_multi).findViewWithTag(Integer.valueOf(0));
		add.performClick();
		app.follow(250);
		sheet("从手机照片选择");
		ImageFileActivity albums = (ImageFileActivity) app.follow(1000);
		ListView folders = (ListView) albums.findViewById(R.id.album_folder_list);
		// Robolectric draws no adapter rows by itself; populateItems creates the child views so
		// that getChildAt can find them.
		shadowOf(folders).populateItems();
		View row = null;
		for (int i = 0; i < folders.getChildCount(); i++) {
			// withText returns the view showing that text or null, so a folder row is kept only
			// when it shows the album name.
			if (AppRunner.withText(folders.getChildAt(i), albumName) != null) {
				row = folders.getChildAt(i);
			}
		}
		assertNotNull(albumName, row);
		row.findViewById(R.id.file_image).performClick();
		AlbumActivity album = (AlbumActivity) app.follow(500);
		GridView grid = (GridView) album.findViewById(R.id.album_image_grid);
		shadowOf(grid).populateItems();
		// The first n grid cells are toggled; the done button must then end with (n/9).
		for (int i = 0; i < n; i++) {
			grid.getChildAt(i).findViewById(R.id.toggle_button).performClick();
		}
		Button done = (Button) album.findViewById(R.id.album_submit);
		assertTrue(done.getText().toString(), done.getText().toString().endsWith("(" + n + "/9)"));
		done.performClick();
		// Returns from each screen to the one that opened it, the album grid first and then the
		// album list.
		app.handBack(album, albums, 500);
		app.handBack(albums, screen, 500);
	}

	// ---------------------------------------------------------------- job 1: uploads

	@Test
	public void picturesFromAlbumsUploadFromTheMainScreen() throws Exception {
		// The provider's list is static and lives for the whole run, so pictures left by another
		// test are cleared first.
		FakeMediaProvider.pictures.clear();
		// Both Camera pictures share the same second argument, while the Hills picture has another
		// one, so pickFromAlbum finds two albums.
		FakeMediaProvider.add(picture("桃花.jpg", Color.BLUE), "7", "Camera");
		FakeMediaProvider.add(picture("柳树.jpg", Color.CYAN), "7", "Camera");
		FakeMediaProvider.add(picture("hill.jpg", Color.GREEN), "8", "Hills");
		// Registers FakeMediaProvider under MediaStore.AUTHORITY, so the gallery screens' queries
		// of the media store reach it.
		Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
		Activity main = signUp();

		// two pictures of one album, with Chinese names; the description is left empty the first time
		UploadPicActivity screen = (UploadPicActivity) uploadMenu(main, "相片");
		pickFromAlbum(screen, "Camera", 2);
		// tapping the second picture browses the chosen ones from it
		screen.findViewById(R.id.table_pic_multi).findViewWithTag(Integer.valueOf(1)).performClick();
		Activity browser = app.follow(500);
		assertEquals("2/2", ((TextView) browser.findViewById(R.id.tv_browse_index)).getText().toString());
		browser.finish();
		agreeTerms(screen);
		// Sending with an empty description must show the toast and store nothing.
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		app.follow(500);
		assertEquals("请输入图片描述", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.store.table("resources").isEmpty());
		AppRunner.type(screen, R.id.et_photo_detail, "周末的海边");
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		// The upload runs on threads of its own; waitFor keeps idling the looper until the backend
		// holds the row.
		app.follow(3000);
		waitFor(() -> app.backend.store.table("resources").size() == 1);

		// one picture of another album
		screen = (UploadPicActivity) uploadMenu(main, "相片");
		pickFromAlbum(screen, "Hills", 1);
		// The picture form's directory rows and location row are checked; its location row opens
		// MsgLoactionActivity.
		uploadRows(screen, R.id.dir_layout, R.id.dir_layout_info, R.id.location_layout, "MsgLoactionActivity");
		// location_info is a separate row that opens an edit-location dialog and not a screen; the
		// dialog is dismissed unchanged.
		app.tap(screen, toRow(screen, R.id.location_info), 500);
		assertNotNull(AppRunner.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑位置"));
		ShadowDialog.getLatestDialog().dismiss();
		agreeTerms(screen);
		AppRunner.type(screen, R.id.et_photo_detail, "山顶");
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		app.follow(3000);
		waitFor(() -> app.backend.store.table("resources").size() == 2);

		assertEquals(2, app.backend.store.table("resources").size());
		for (Map<String, Object> res : app.backend.store.table("resources").values()) {
			assertEquals(12, res.get("resType"));
			assertEquals(context.getUserInfo().getUserId(), res.get("uid"));
			// multipicnames holds the stored names of the pictures of one upload, separated by
			// semicolons.
			String names = String.valueOf(res.get("multipicnames"));
			if ("周末的海边".equals(res.get("desc"))) {
				// each under its own name (UP_<time>_<name>), with its bytes
				String[] each = names.split(";");
				assertEquals(names, 2, each.length);
				assertTrue(names, each[0].startsWith("UP_") && each[0].endsWith("_桃花.jpg") && each[1].endsWith("_柳树.jpg"));
				for (String name : each) {
					assertNotNull(name, storedBytes(String.valueOf(res.get("sid")), name));
				}
			} else {
				assertEquals("山顶", res.get("desc"));
				// The second upload must name the Hills picture and none of the first upload's
				// pictures.
				assertTrue(names, names.contains("hill.jpg") && !names.contains("桃花"));
			}
		}

		// "me" tab -> my net resources -> pictures: the upload of two shows one, a tap the other
		app.tap(main, R.id.radio_home, 1000);
		// The inner tap opens my site from the me tab, and the outer tap opens my net resources
		// from there.
		Activity net = app.tap(app.tap(main, R.id.ly_res_manager, 3000), R.id.ly_res_web, 3000);
		app.tap(net, R.id.res_pic, 2000);
		GridView grid = ((PullToRefreshGridView) net.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		shadowOf(grid).populateItems();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only the cell of the two-picture upload shows the (2 in total) label; its
			// view_layout opens the picture page.
			if (AppRunner.withText(grid.getChildAt(i), "（共2张）") != null) {
				AppRunner.shown(grid.getChildAt(i).findViewById(R.id.view_layout)).performClick();
			}
		}
		ImageView shown = (ImageView) app.follow(2000).findViewById(R.id.iv_res_picture);
		// The page first shows the first picture picked, the blue one, and a tap moves it to the
		// cyan one.
		shows(shown, Color.BLUE);
		shown.performClick();
		shows(shown, Color.CYAN);
	}

	/** Waits until the view shows the picture of that colour (the JPEG keeps it within a few steps). */
	private static void shows(ImageView view, int color) throws Exception {
		java.util.concurrent.Callable<Boolean> shown = () -> {
			// Until the picture has loaded, the drawable may be missing or of another kind, and
			// that counts as not shown yet.
			if (!(view.getDrawable() instanceof BitmapDrawable)) {
				return false;
			}
			Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
			int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
			return Math.abs(Color.red(c) - Color.red(color)) + Math.abs(Color.green(c) - Color.green(color))
					+ Math.abs(Color.blue(c) - Color.blue(color)) < 60;
		};
		waitFor(shown);
		// waitFor returns without failing once it runs out of rounds, so the check is made once
		// more as an assertion.
		assertTrue(shown.call());
	}

	@Test
	public void speakIsPublishedFromTheMainScreen() throws Exception {
		Activity main = signUp();
		Activity screen = mainMenu(main, R.string.main_action_more_speak);
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		app.follow(500);
		assertEquals("请输入分享文字!", ShadowToast.getTextOfLatestToast());
		AppRunner.type(screen, R.id.et_detail, "今天天气不错");
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		app.follow(3000);

		screen = mainMenu(main, R.string.main_action_more_speak);
		AppRunner.type(screen, R.id.et_detail, "晚上去看电影");
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		app.follow(3000);

		// The contents are gathered into a list because the assertion does not depend on the order
		// of the table.
		List<String> contents = new ArrayList<String>();
		for (Map<String, Object> talk : app.backend.store.table("talks").values()) {
			contents.add(String.valueOf(talk.get("content")));
		}
		assertEquals(2, contents.size());
		assertTrue(contents.toString(), contents.contains("今天天气不错") && contents.contains("晚上去看电影"));
	}

	/** Main screen: ＋ → the speak screen, its text, 发布. */
	private void publishSpeak(Activity main, String text) throws Exception {
		Activity screen = mainMenu(main, R.string.main_action_more_speak);
		AppRunner.type(screen, R.id.et_detail, text);
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		app.follow(3000);
	}

	/** Main screen -> "me" tab -> my site -> 说说: the list of the own speaks. */
	private ListView mySpeaks(Activity main) throws Exception {
		app.tap(main, R.id.radio_home, 1000);
		Activity site = app.tap(main, R.id.ly_res_manager, 3000);
		Activity speaks = app.tap(site, R.id.ly_res_speak, 3000);
		return ((PullToRefreshListView) speaks.findViewById(R.id.lv_res_speak)).getListView();
	}

	/** The text of the speak's row, as drawn; null when the list has no such speak. */
	private static View speakRow(ListView list, String text) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof com.selsator.pangker.entity.TextSpeakInfo
					&& text.equals(((com.selsator.pangker.entity.TextSpeakInfo) item).getContent())) {
				return AppRunner.drawn(list, i).findViewById(R.id.tv_res_detail);
			}
		}
		return null;
	}

	/** The row of the page's comments that shows the comment, or null. */
	private static View commentRow(ViewGroup comments, String content) {
		for (int i = 0; i < comments.getChildCount(); i++) {
			Object comment = comments.getChildAt(i).getTag();
			if (comment instanceof com.selsator.pangker.server.response.Commentinfo
					&& content.equals(((com.selsator.pangker.server.response.Commentinfo) comment).getContent())) {
				return comments.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void aCommentOnASpeakShowsOnItsPageAndIsStored() throws Exception {
		Activity main = signUp();
		publishSpeak(main, "楼下的桂花开了，满街都香");
		// The table holds only the speak just published, so its first key is that speak's id.
		String talkId = app.backend.store.table("talks").keySet().iterator().next();
		AppRunner.shown(speakRow(mySpeaks(main), "楼下的桂花开了，满街都香")).performClick();
		Activity page = app.follow(2000);
		assertEquals("ResSpeaktInfoActivity", page.getClass().getSimpleName());
		AppRunner.type(page, R.id.et_foot_editer, "红叶正好看，带上相机");
		app.tap(page, R.id.btn_foot_pubcomment, 2000);

		ViewGroup comments = (ViewGroup) page.findViewById(R.id.comment_view);
		View row = commentRow(comments, "红叶正好看，带上相机");
		// If the row is missing, the latest toast becomes the failure message, which shows what
		// the page reported instead.
		assertNotNull(ShadowToast.getTextOfLatestToast(), row);
		assertEquals("1", ((TextView) page.findViewById(R.id.txt_count)).getText().toString());
		// The stored comment is found through its resid, which must be the speak's id.
		List<Map<String, Object>> stored = app.backend.store.where("comments", "resid", talkId);
		assertEquals(1, stored.size());
		assertEquals("红叶正好看，带上相机", stored.get(0).get("content"));
		// the speak's owner deletes the comment just sent at once
		AppRunner.longPress(row);
		app.follow(500);
		AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
		app.follow(2000);
		assertEquals(null, commentRow(comments, "红叶正好看，带上相机"));
		assertTrue(app.backend.store.where("comments", "resid", talkId).isEmpty());
	}

	@Test
	public void ownSpeaksAreCopiedAndDeletedFromTheirRowsMenu() throws Exception {
		Activity main = signUp();
		publishSpeak(main, "楼下的桂花开了，满街都香");
		publishSpeak(main, "今晚加班到十点，泡面续命");
		ListView list = mySpeaks(main);

		AppRunner.longPress(speakRow(list, "楼下的桂花开了，满街都香"));
		app.follow(500);
		android.app.Dialog menu = ShadowDialog.getLatestDialog();
		AppRunner.clickText(menu.getWindow().getDecorView(), "复制");
		app.follow(500);
		// Choosing copy must also close the menu.
		assertFalse(menu.isShowing());
		// The copied text is read back from the clipboard service of the application context.
		assertEquals("楼下的桂花开了，满街都香", String.valueOf(((android.content.ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE)).getText()));

		AppRunner.longPress(speakRow(list, "今晚加班到十点，泡面续命"));
		app.follow(500);
		menu = ShadowDialog.getLatestDialog();
		AppRunner.clickText(menu.getWindow().getDecorView(), "删除");
		app.follow(2000);
		assertFalse(menu.isShowing());
		// After the delete, the deleted speak must be gone both from the list and from the talks
		// table, while the other stays in both.
		assertEquals(null, speakRow(list, "今晚加班到十点，泡面续命"));
		assertNotNull(speakRow(list, "楼下的桂花开了，满街都香"));
		assertEquals(1, app.backend.store.table("talks").size());
		assertEquals("楼下的桂花开了，满街都香", app.backend.store.table("talks").values().iterator().next().get("content"));
	}

	/** A speak of more than ten lines shows ten at first, with 显示更多 under them, which shows it whole. */
	@Test
	public void aLongSpeakShowsItsExpandButtonInTheList() throws Exception {
		Activity main = signUp();
		// One opening line plus the lines for stations 2 to 15 give fifteen lines, more than the
		// ten the row shows first.
		StringBuilder text = new StringBuilder("周末爬山");
		for (int i = 2; i <= 15; i++) {
			text.append("\n第").append(i).append("站，歇一歇");
		}
		publishSpeak(main, text.toString());
		TextView detail = (TextView) speakRow(mySpeaks(main), text.toString());
		// The expand button is a sibling of the detail text, so it is looked up in the text's
		// parent.
		TextView more = (TextView) ((View) detail.getParent()).findViewById(R.id.tv_res_show);
		AppRunner.shown(more).performClick();
		app.follow(500);
		assertEquals("收起", more.getText().toString());
		// After expanding, the detail allows up to 100 lines and the button reads 收起.
		assertEquals(100, detail.getMaxLines());
	}

	@Test
	public void footprintsArePostedFromTheMainScreen() throws Exception {
		Activity main = signUp();
		String uid = context.getUserInfo().getUserId();
		Activity screen = mainMenu(main, R.string.main_action_more_footprint);
		// Submitting with empty content must show the toast, and that first attempt must store
		// nothing.
		app.tap(screen, R.id.btn_footprint_submit, 500);
		assertEquals("请输入地贴内容!", ShadowToast.getTextOfLatestToast());
		AppRunner.type(screen, R.id.et_footprint_content, "到此一游");
		app.tap(screen, R.id.btn_footprint_submit, 3000);

		screen = mainMenu(main, R.string.main_action_more_footprint);
		AppRunner.type(screen, R.id.et_footprint_content, "这里的面很好吃");
		app.tap(screen, R.id.btn_footprint_submit, 3000);

		// The two footprints are expected back in the order they were posted, first then second.
		List<Map<String, Object>> footprints = app.backend.store.where("footprints", "uid", uid);
		assertEquals(2, footprints.size());
		assertEquals("到此一游", footprints.get(0).get("content"));
		assertEquals("这里的面很好吃", footprints.get(1).get("content"));
	}

	/** The phone's GPS fix, as the location provider reports it. */
	private void deviceAt(double lon, double lat) {
		shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		android.location.LocationManager lm = (android.location.LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
		android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
		fix.setLongitude(lon);
		fix.setLatitude(lat);
		fix.setTime(System.currentTimeMillis());
		shadowOf(lm).simulateLocation(fix);
	}

	/** Home tab -> 我的网站 -> 我的足迹: the rows it lists. */
	private List<String> myFootprints(Activity main) throws Exception {
		app.tap(main, R.id.radio_home, 1000);
		Activity site = app.tap(main, R.id.ly_res_manager, 1000);
		ListView list = (ListView) app.tap(site, R.id.ly_res_footprint, 2000).findViewById(R.id.lv_footprints);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.valueOf(list.getAdapter().getItem(i)));
		}
		return rows;
	}

	// job: 发地贴 names the place of the phone's fix as its geocoder does, and sends it with the footprint

	@Test
	@org.robolectric.annotation.Config(shadows = com.selsator.pangker.chat.ChatTest.PhoneGeocoder.class)
	public void aFootprintPostedCarriesTheResolvedPlace() throws Exception {
		// Registers the place for latitude 39.915 and longitude 116.404; note that deviceAt takes
		// longitude first.
		com.selsator.pangker.chat.ChatTest.PhoneGeocoder.know("39.915", "116.404", "王府井", "北京市东城区王府井大街");
		deviceAt(116.404, 39.915);
		Activity main = signUp();
		Activity screen = mainMenu(main, R.string.main_action_more_footprint);
		// The footprint screen shows the resolved address as soon as it opens, before anything is
		// typed.
		assertEquals("北京市东城区王府井大街", ((TextView) screen.findViewById(R.id.tv_footprint_location)).getText().toString());
		AppRunner.type(screen, R.id.et_footprint_content, "到此一游");
		app.tap(screen, R.id.btn_footprint_submit, 3000);
		List<Map<String, Object>> footprints = app.backend.store.where("footprints", "uid", context.getUserId2());
		assertEquals(1, footprints.size());
		// The address is sent with the footprint and kept in its poiAddress field.
		assertEquals("北京市东城区王府井大街", footprints.get(0).get("poiAddress"));
		List<String> rows = myFootprints(main);
		assertEquals(1, rows.size());
		// The list row ends with the content, a line break and then the address.
		assertTrue(rows.get(0), rows.get(0).endsWith("到此一游\n北京市东城区王府井大街"));
	}

	// job: 我的足迹 lists the footprints newest first

	@Test
	public void twoFootprintsAreListedNewestFirst() throws Exception {
		Activity main = signUp();
		// The footprints are posted oldest first, so the list must show them in the reverse order.
		for (String content : new String[] { "早上的豆浆", "晚上的烤鸭" }) {
			Activity screen = mainMenu(main, R.string.main_action_more_footprint);
			AppRunner.type(screen, R.id.et_footprint_content, content);
			app.tap(screen, R.id.btn_footprint_submit, 3000);
		}
		List<String> rows = myFootprints(main);
		assertEquals(2, rows.size());
		assertTrue(rows.toString(), rows.get(0).contains("晚上的烤鸭") && rows.get(1).contains("早上的豆浆"));
	}

	@Test
	public void documentsUploadFromTheMainScreen() throws Exception {
		String sd = Environment.getExternalStorageDirectory().getPath();
		// The two documents differ in size, 5000 and 3000 bytes, and in name, so their stored
		// bytes can be told apart.
		File report = file(sd + "/docs", "report.txt", 5000);
		File plan = file(sd + "/docs", "plan.txt", 3000);
		Activity main = signUp();
		String uid = context.getUserInfo().getUserId();

		// the first time the name is left empty: the screen asks for one and nothing goes up
		Activity screen = pickFile(uploadMenu(main, "文档"), "docs", "report.txt");
		assertEquals("UploadDocActivity", screen.getClass().getSimpleName());
		uploadRows(screen, R.id.selectLayout, R.id.ly_dirinfo, R.id.uploadinfo, "ResLocalDocActivity");
		// The file name field is cleared first, because the screen fills it in by itself.
		AppRunner.type(screen, R.id.et_file_name, "");
		agreeTerms(screen);
		// iv_more sends the form; with no name it must only show the toast.
		app.tap(screen, R.id.iv_more, 1000);
		assertEquals("请输入文档名称!", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.store.table("resources").isEmpty());
		AppRunner.type(screen, R.id.et_file_name, "季度报告");
		app.tap(screen, R.id.iv_more, 4000);

		// two folders under the documents root; the next document goes into 收据, picked through 目录
		ListView docs = myDocuments(main);
		// myDocuments leaves the net resources screen in front, and its overflow menu creates
		// folders and starts uploads.
		Activity net = app.current();
		for (String name : new String[] { "游记", "收据" }) {
			// Index 1 of the overflow menu opens the new-folder dialog, whose et_dialog field
			// takes the name.
			overflow(net, 1);
			View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
			((android.widget.EditText) d.findViewById(R.id.et_dialog)).setText(name);
			AppRunner.shown(d.findViewById(R.id.btn_dialog_confirm)).performClick();
			app.follow(2000);
		}
		// Index 0 of the overflow menu starts the document upload and opens the file manager.
		screen = pickFile(overflow(net, 0), "docs", "plan.txt");
		Activity dirs = app.tap(screen, toRow(screen, R.id.ly_dirinfo), 2000);
		ListView list = (ListView) dirs.findViewById(R.id.lv_dirs);
		// The assertion guards the position: the dir list must show 收据 at row 2 before it is
		// clicked.
		int row = 2;
		assertEquals("收据", list.getItemAtPosition(row));
		// The drawn row view is passed because this list's click handling uses the view as well as
		// the position.
		list.performItemClick(AppRunner.drawn(list, row), row, row);
		app.handBack(dirs, screen, 500);
		assertEquals("收据", ((TextView) screen.findViewById(R.id.txtDirname)).getText().toString());
		AppRunner.type(screen, R.id.et_file_name, "明年计划");
		agreeTerms(screen);
		app.tap(screen, R.id.iv_more, 4000);

		assertEquals(2, app.backend.store.table("resources").size());
		Map<String, Object> first = resourceNamed("季度报告");
		assertEquals(11, first.get("resType"));
		assertEquals(uid, first.get("uid"));
		assertArrayEquals(Files.readAllBytes(report.toPath()), storedBytes((String) first.get("sid"), "report.txt"));
		Map<String, Object> second = resourceNamed("明年计划");
		assertArrayEquals(Files.readAllBytes(plan.toPath()), storedBytes((String) second.get("sid"), "plan.txt"));
		// The second document's dirid must equal the dirId of the folder named 收据.
		assertEquals(app.backend.store.where("resdirs", "dirName", "收据").get(0).get("dirId"), second.get("dirid"));
		// Every upload job the downloader knows of must have reached UPLOAD_SUCCESS.
		for (UploadJob job : context.getResourceDownloader().getJobs()) {
			assertEquals(UploadJob.UPLOAD_SUCCESS, job.getStatus());
		}

		// inside the folder 游记, 更多 → 上传文档: the form shows that folder and the document goes into it
		tapRow(docs, "游记");
		screen = pickFile(overflow(net, 0), "docs", "report.txt");
		assertEquals("游记", ((TextView) screen.findViewById(R.id.txtDirname)).getText().toString());
		AppRunner.type(screen, R.id.et_file_name, "旅行报告");
		agreeTerms(screen);
		app.tap(screen, R.id.iv_more, 4000);
		assertEquals(app.backend.store.where("resdirs", "dirName", "游记").get(0).get("dirId"), resourceNamed("旅行报告").get("dirid"));
	}

	@Test
	public void uploadOnMobileDataAsksFirst() throws Exception {
		file(Environment.getExternalStorageDirectory().getPath() + "/docs", "memo.txt", 2000);
		Activity main = signUp();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Switches to mobile data only after sign-up, so that signing up ran on WiFi.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		Activity screen = pickFile(uploadMenu(main, "文档"), "docs", "memo.txt");
		AppRunner.type(screen, R.id.et_file_name, "备忘");
		agreeTerms(screen);
		// On mobile data, sending opens the SystemAlterDialog activity and uploads nothing until
		// it is confirmed.
		Activity ask = app.tap(screen, R.id.iv_more, 2000);
		assertEquals("SystemAlterDialog", ask.getClass().getSimpleName());
		assertTrue(app.backend.store.table("resources").isEmpty());
		app.tap(ask, R.id.btn_dialog_confirm, 4000);
		assertNotNull(resourceNamed("备忘"));
	}

	@Test
	public void musicUploadsFromTheMainScreen() throws Exception {
		String sd = Environment.getExternalStorageDirectory().getPath();
		File rain = file(sd + "/music", "rain.mp3", 6000);
		File wind = file(sd + "/music", "wind.mp3", 4000);
		Activity main = signUp();

		// the song's name is cleared the first time: the screen asks for one
		Activity screen = pickFile(uploadMenu(main, "音乐"), "music", "rain.mp3");
		assertEquals("UploadMusicActivity", screen.getClass().getSimpleName());
		uploadRows(screen, R.id.selectLayout, R.id.ly_dirinfo, R.id.uploadLayout, "ResLocalMusicActivity");
		agreeTerms(screen);
		// Here the name is cleared after the terms are agreed, the other way round from the
		// documents test.
		AppRunner.type(screen, R.id.et_file_name, "");
		app.tap(screen, R.id.iv_more, 1000);
		assertEquals("请输入歌曲名称!", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.store.table("resources").isEmpty());
		AppRunner.type(screen, R.id.et_file_name, "听雨");
		app.tap(screen, R.id.iv_more, 4000);

		screen = pickFile(uploadMenu(main, "音乐"), "music", "wind.mp3");
		// No name is typed for the second song, so it goes up under the name the screen filled in.
		agreeTerms(screen);
		app.tap(screen, R.id.iv_more, 4000);

		assertEquals(2, app.backend.store.table("resources").size());
		Map<String, Object> first = resourceNamed("听雨");
		assertEquals(13, first.get("resType"));
		assertArrayEquals(Files.readAllBytes(rain.toPath()), storedBytes((String) first.get("sid"), "rain.mp3"));
		// the name the screen gives by itself is the file's
		Map<String, Object> second = resourceNamed("wind");
		assertNotNull(app.backend.store.table("resources").toString(), second);
		assertArrayEquals(Files.readAllBytes(wind.toPath()), storedBytes((String) second.get("sid"), "wind.mp3"));
	}

	/** An app package to upload: the test build's own package file (manifest and resources). */
	private static File apk(String dir, String name) throws Exception {
		java.util.Properties config = new java.util.Properties();
		// test_config.properties is on the test class path, and its android_resource_apk entry
		// gives the path of that package.
		config.load(UploadsTest.class.getResourceAsStream("/com/android/tools/test_config.properties"));
		byte[] zip = Files.readAllBytes(new File(config.getProperty("android_resource_apk")).toPath());
		// the archive's comment names the file, so that each package has bytes of its own
		byte[] comment = name.getBytes("UTF-8");
		byte[] bytes = java.util.Arrays.copyOf(zip, zip.length + comment.length);
		System.arraycopy(comment, 0, bytes, zip.length, comment.length);
		// The code relies on the package ending with its end record with an empty comment; that
		// record's last two bytes are the comment length, low byte first. Writing the low byte
		// declares the appended name as the comment, 8 for "game.apk", so names must stay under
		// 256 bytes.
		bytes[zip.length - 2] = (byte) comment.length;
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), bytes);
		return f;
	}

	/** The action bar's overflow button, then the item at index of its sub menu. */
	private Activity overflow(Activity a, int index) throws Exception {
		View button = byClass(a.getWindow().getDecorView(), "ActionMenuItemView");
		assertNotNull(button);
		// getItemData is not part of the View API, so it is called by reflection on the found
		// view.
		android.view.MenuItem item = (android.view.MenuItem) button.getClass().getMethod("getItemData").invoke(button);
		button.performClick();
		android.view.SubMenu sub = item.getSubMenu();
		// Calls onMenuOpened by hand with the sub menu, as the platform would, before running the
		// chosen item.
		a.onMenuOpened(android.view.Window.FEATURE_ACTION_BAR, sub);
		sub.performIdentifierAction(sub.getItem(index).getItemId(), 0);
		return app.follow(1500);
	}

	/**
	 * Depth-first search by simple class name that returns the first match in child order, or
	 * null.
	 */
	private static View byClass(View v, String simpleName) {
		if (v.getClass().getSimpleName().equals(simpleName)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View hit = byClass(((ViewGroup) v).getChildAt(i), simpleName);
				if (hit != null) {
					return hit;
				}
			}
		}
		return null;
	}

	@Test
	public void appsUploadFromMyResources() throws Exception {
		String sd = Environment.getExternalStorageDirectory().getPath();
		File game = apk(sd + "/apps", "game.apk");
		File tool = apk(sd + "/apps", "tool.apk");
		Activity main = signUp();

		// "me" tab -> my site -> my net resources -> apps -> overflow "upload" -> the file manager
		app.tap(main, R.id.radio_home, 1000);
		Activity site = app.tap(main, R.id.ly_res_manager, 3000);
		Activity net = app.tap(site, R.id.ly_res_web, 3000);
		app.tap(net, R.id.res_app, 2000);
		// The apps tab is tapped first, so index 0 of the overflow menu uploads an app and the
		// file manager lists apps.
		Activity screen = pickFile(overflow(net, 0), "apps", "game.apk");
		assertEquals("UploadAppActivity", screen.getClass().getSimpleName());
		uploadRows(screen, R.id.selectLayout, R.id.ly_dirinfo, R.id.uploadinfo, "ResLocalAppActivity");
		agreeTerms(screen);
		AppRunner.type(screen, R.id.et_file_name, "");
		app.tap(screen, R.id.iv_more, 1000);
		assertEquals("请输入应用名称!", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.store.table("resources").isEmpty());
		AppRunner.type(screen, R.id.et_file_name, "小游戏");
		app.tap(screen, R.id.iv_more, 4000);

		// The second package is uploaded the same way with a name typed in, and its stored bytes
		// must match its own file.
		screen = pickFile(overflow(net, 0), "apps", "tool.apk");
		agreeTerms(screen);
		AppRunner.type(screen, R.id.et_file_name, "小工具");
		app.tap(screen, R.id.iv_more, 4000);

		assertEquals(2, app.backend.store.table("resources").size());
		Map<String, Object> first = resourceNamed("小游戏");
		assertEquals(14, first.get("resType"));
		assertArrayEquals(Files.readAllBytes(game.toPath()), storedBytes((String) first.get("sid"), "game.apk"));
		Map<String, Object> second = resourceNamed("小工具");
		assertArrayEquals(Files.readAllBytes(tool.toPath()), storedBytes((String) second.get("sid"), "tool.apk"));
	}

	@Test
	public void backOnTheAppUploadScreenAsksFirst() throws Exception {
		apk(Environment.getExternalStorageDirectory().getPath() + "/apps", "game.apk");
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		Activity site = app.tap(main, R.id.ly_res_manager, 3000);
		Activity net = app.tap(site, R.id.ly_res_web, 3000);
		app.tap(net, R.id.res_app, 2000);
		Activity screen = pickFile(overflow(net, 0), "apps", "game.apk");
		assertEquals("UploadAppActivity", screen.getClass().getSimpleName());
		// back asks first: "no" stays on the screen, "yes" closes it
		app.tap(screen, R.id.btn_back, 500);
		assertFalse("back closed the screen before the user answered", screen.isFinishing());
		View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(AppRunner.withText(ask, "是否取消应用资源上传？"));
		// Cancel must keep the screen open, while a second back followed by confirm must finish
		// it.
		AppRunner.shown(ask.findViewById(R.id.btn_dialog_cancel)).performClick();
		app.follow(250);
		assertFalse(screen.isFinishing());
		app.tap(screen, R.id.btn_back, 500);
		AppRunner.shown(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm)).performClick();
		app.follow(250);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void uploadNeedsTheTermsAgreed() throws Exception {
		// The form is opened straight on a 100-byte file with folder 501, which skips the file
		// manager and the menus.
		File doc = file(AppConstants.pangkerDir, "plan.txt", 100);
		Intent intent = new Intent(context, UploadDocActivity.class);
		intent.putExtra("file_path", doc.getPath());
		intent.putExtra("DirInfo", new DirInfo("501", 11));
		Activity screen = open(intent);
		((CheckBox) screen.findViewById(R.id.checkbox_item)).setChecked(false);
		screen.findViewById(R.id.iv_more).performClick();
		app.follow(1000);

		assertTrue(app.backend.store.table("resources").isEmpty());
		assertTrue(context.getResourceDownloader().getJobs().isEmpty());
	}

	// ---------------------------------------------------------------- job 2: downloads

	/** A resource as an upload by another user leaves it on the server; the bytes get a pattern. */
	private String storeResource(byte[] bytes) throws Exception {
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i % 251);
		}
		Map<String, Object> res = new java.util.LinkedHashMap<String, Object>();
		res.put("sid", "9001");
		res.put("resName", "song");
		Map<String, byte[]> parts = new java.util.LinkedHashMap<String, byte[]>();
		parts.put("song.mp3", bytes);
		Map<String, Object> files = new java.util.LinkedHashMap<String, Object>();
		files.put("files", parts);
		app.backend.store.table("resources").put("9001", res);
		app.backend.store.table("resourcefiles").put("9001", files);
		return "9001";
	}

	/**
	 * Builds a download job for the resource, writes it through DownloadJobDaoImpl to get its id
	 * and adds it to the job list of getFileUploader. The caller still has to call initDownload
	 * and startDownJob.
	 */
	private DownloadJob newJob(String sid, int size) {
		DownloadJob job = new DownloadJob();
		job.setUrl(ServerUrls.getDownloadUrl() + sid);
		// endPos is the full size of the stored file.
		job.setEndPos(size);
		job.setFileName("song.mp3");
		// The saved name carries the sid, as in song-9001.mp3.
		job.setSaveFileName("song-" + sid + ".mp3");
		job.setSavePath(AppConstants.musicDownloadDir);
		job.setType(13);
		job.setStatus(DownloadJob.DOWNLOAD_INIT);
		// the download folder is fixed for the whole run, so a file an earlier test left goes first
		new File(job.getAbsolutePath()).delete();
		new File(job.getAbsolutePath() + DownloadJob.SUFFIX).delete();
		// insertJob returns a long, which is cast to the int id the job holds.
		job.setId((int) new DownloadJobDaoImpl(context).insertJob(job));
		context.getFileUploader().addJob(job);
		return job;
	}

	/**
	 * Runs up to 200 rounds, each idling the main looper by 50 ms and sleeping 25 ms of real time
	 * for background threads, so it gives up after about 10 s of looper time. It returns silently
	 * when it gives up, so the callers assert afterwards.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
	}

	/** A document of the user's as an upload leaves it on the server, with its bytes. */
	private byte[] storeDocument(String sid, String uid, String name, int size) {
		byte[] bytes = new byte[size];
		for (int i = 0; i < size; i++) {
			bytes[i] = (byte) ((i + sid.hashCode()) % 251);
		}
		Map<String, Object> res = new java.util.LinkedHashMap<String, Object>();
		// The row keeps the sid as a Long, while the tables are keyed by the sid's text.
		res.put("sid", Long.valueOf(sid));
		res.put("uid", uid);
		res.put("resName", name);
		res.put("resType", 11);
		// Folder "0" places the document straight under the documents root.
		res.put("dirid", "0");
		res.put("fileFormat", "txt");
		res.put("fileSize", size);
		res.put("desc", name);
		res.put("issuetime", "2026-12-01 10:00:00");
		app.backend.store.table("resources").put(sid, res);
		Map<String, byte[]> parts = new java.util.LinkedHashMap<String, byte[]>();
		// The stored file is the resource name plus .txt, which is also the name the download is
		// saved under.
		parts.put(name + ".txt", bytes);
		Map<String, Object> files = new java.util.LinkedHashMap<String, Object>();
		files.put("files", parts);
		app.backend.store.table("resourcefiles").put(sid, files);
		return bytes;
	}

	/** My net resources: its list of documents, reached from the "me" tab. */
	private ListView myDocuments(Activity main) throws Exception {
		app.tap(main, R.id.radio_home, 1000);
		Activity site = app.tap(main, R.id.ly_res_manager, 3000);
		Activity net = app.tap(site, R.id.ly_res_web, 3000);
		app.tap(net, R.id.res_read, 2000);
		return ((PullToRefreshListView) net.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** Taps the row of that name once the list has loaded it. */
	private Activity tapRow(ListView list, String name) throws Exception {
		List<String> names = new ArrayList<String>();
		for (int tries = 0; tries < 20; tries++) {
			names.clear();
			for (int i = 0; i < list.getCount(); i++) {
				Object item = list.getItemAtPosition(i);
				names.add(item instanceof DirInfo ? ((DirInfo) item).getDirName() : String.valueOf(item));
				if (item instanceof DirInfo && name.equals(((DirInfo) item).getDirName())) {
					list.performItemClick(null, i, i);
					return app.follow(2000);
				}
			}
			app.follow(250);
		}
		throw new AssertionError(name + " not in " + names);
	}

	@Test
	public void downloadsFromMyResourcesAreSavedAndListed() throws Exception {
		Activity main = signUp();
		String uid = context.getUserId2();
		// The two documents, 150000 and 60000 bytes, are large enough that the files grow over
		// several looper rounds.
		byte[] guide = storeDocument("7001", uid, "旅行攻略", 150000);
		byte[] recipes = storeDocument("7002", uid, "菜谱", 60000);
		File guideFile = new File(AppConstants.documentDownloadDir, "旅行攻略.txt");
		File recipesFile = new File(AppConstants.documentDownloadDir, "菜谱.txt");
		// The download folder is fixed for the whole run, so files from earlier tests are removed;
		// otherwise the screen would report them as already downloaded.
		guideFile.delete();
		recipesFile.delete();
		ListView docs = myDocuments(main);

		Activity info = tapRow(docs, "旅行攻略");
		app.tap(info, R.id.btn_res_download, 500);
		// The toast names the file with its extension in quotes.
		assertTrue(ShadowToast.showedToast("\"旅行攻略.txt\"开始下载!"));
		// The download is done once the saved file has the stored length.
		waitFor(() -> guideFile.length() == guide.length);
		// tapping download again once the file is there only tells so
		app.tap(info, R.id.btn_res_download, 500);
		// Tapping download again must open a dialog, not start a second download.
		android.app.Dialog told = ShadowDialog.getLatestDialog();
		assertTrue(told.isShowing());
		assertNotNull(AppRunner.withText(told.getWindow().getDecorView(), "该文件已经下载过了"));
		told.findViewById(R.id.btn_dialog_confirm).performClick();
		info.finish();

		info = tapRow(docs, "菜谱");
		app.tap(info, R.id.btn_res_download, 500);
		waitFor(() -> recipesFile.length() == recipes.length);
		assertArrayEquals(guide, Files.readAllBytes(guideFile.toPath()));
		assertArrayEquals(recipes, Files.readAllBytes(recipesFile.toPath()));

		// "me" tab -> transfer manager lists both, finished
		app.tap(main, R.id.ly_up_down, 2000);
		UpDownLoadManagerActivity manager = (UpDownLoadManagerActivity) app.current();
		ListView downloads = (ListView) manager.findViewById(R.id.download_job_list);
		assertEquals(2, downloads.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(DownloadJob.DOWNLOAD_SUCCESS, ((DownloadJob) downloads.getAdapter().getItem(i)).getStatus());
		}
		// a job's menu, opened on one job and then on the other, shows its one row once; the row deletes that job
		downloads.getOnItemLongClickListener().onItemLongClick(downloads, null, 0, 0);
		ShadowDialog.getLatestDialog().dismiss();
		downloads.getOnItemLongClickListener().onItemLongClick(downloads, null, 1, 1);
		// The second menu must hold one row and not rows left over from the first; clicking that
		// row deletes the second job.
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.buttonsContainer);
		assertEquals(1, rows.getChildCount());
		rows.getChildAt(0).performClick();
		app.follow(500);
		assertEquals(1, downloads.getAdapter().getCount());
		// "me" tab -> the phone's local resources list both among the documents
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The inner tap opens the phone's local resources and the outer tap opens its documents
		// tab, whose items are DirInfo rows with paths.
		ListView local = (ListView) app.tap(app.tap(main, R.id.ly_res_local, 3000), R.id.res_read, 1000).findViewById(R.id.res_docListView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < local.getCount(); i++) {
			names.add(((DirInfo) local.getItemAtPosition(i)).getPath());
		}
		assertTrue(names.toString(), names.contains(guideFile.getPath()) && names.contains(recipesFile.getPath()));
	}

	/** "me" tab -> transfer manager -> "更多" -> "下载设置", where the choice is tapped. */
	private void downloadSetting(Activity main, int choice) throws Exception {
		app.tap(main, R.id.radio_home, 1000);
		Activity manager = app.tap(main, R.id.ly_up_down, 2000);
		shadowOf(manager).clickMenuItem(1);
		sheet("下载设置");
		Activity settings = app.follow(1000);
		assertEquals("DownloadSetActivity", settings.getClass().getSimpleName());
		settings.findViewById(choice).performClick();
		settings.finish();
		manager.finish();
		app.follow(250);
	}

	@Test
	public void downloadSettingsDecideDownloadsOnAMobileNetwork() throws Exception {
		Activity main = signUp();
		String uid = context.getUserId2();
		storeDocument("7101", uid, "地图", 40000);
		byte[] song = storeDocument("7102", uid, "歌词", 30000);
		File mapFile = new File(AppConstants.documentDownloadDir, "地图.txt");
		File songFile = new File(AppConstants.documentDownloadDir, "歌词.txt");
		mapFile.delete();
		songFile.delete();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

		// only on WiFi: the download waits in the list
		downloadSetting(main, R.id.rb_download_net_wifi);
		Activity info = tapRow(myDocuments(main), "地图");
		app.tap(info, R.id.btn_res_download, 2000);
		// With the WiFi-only setting on mobile data, the toast says the file went to the waiting
		// list to download once WiFi is there.
		assertEquals("\"地图.txt\"已存放到待下载列表,有wifi网络时自动下载!", ShadowToast.getTextOfLatestToast());
		info.finish();

		// download at once: it is saved on the mobile network
		downloadSetting(main, R.id.rb_download_net_all);
		info = tapRow(myDocuments(main), "歌词");
		app.tap(info, R.id.btn_res_download, 500);
		waitFor(() -> songFile.length() == song.length);
		assertArrayEquals(song, Files.readAllBytes(songFile.toPath()));
		// Changing the setting later must not fetch the queued map while the network is still
		// mobile.
		assertFalse(mapFile.exists());
	}

	@Test
	public void downloadWithoutACardIsRefused() throws Exception {
		Activity main = signUp();
		storeDocument("7201", context.getUserId2(), "笔记", 3000);
		Activity info = tapRow(myDocuments(main), "笔记");
		// The card is removed only after the document page is open, so just the download itself
		// meets a missing card.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		app.tap(info, R.id.btn_res_download, 2000);
		assertEquals("SD卡找不到，不能下载!", ShadowToast.getTextOfLatestToast());
		// the app goes on: the job is listed as failed
		assertEquals(DownloadJob.DOWNLOAD_FAILE, context.getFileUploader().getJobs().get(0).getStatus());
	}

	@Test
	public void downloadPausesResumesAndIsSaved() throws Exception {
		byte[] bytes = new byte[300000];
		String sid = storeResource(bytes);
		final DownloadJob job = newJob(sid, bytes.length);
		// a job that starts paused stops after its first chunk
		job.setStatus(DownloadJob.DOWNLOAD_PAUSE);
		job.initDownload(context);
		job.startDownJob();
		waitFor(() -> job.getDoneSize() > 0);
		// The extra pause lets a chunk that is still being written finish, so the done size read
		// below stays steady.
		Thread.sleep(200);
		int paused = job.getDoneSize();
		assertTrue(paused > 0 && paused < bytes.length);
		assertEquals(DownloadJob.DOWNLOAD_PAUSE, job.getStatus());
		// The partial file, named with DownloadJob.SUFFIX, must hold exactly the bytes counted as
		// done.
		assertEquals(paused, new File(job.getAbsolutePath() + DownloadJob.SUFFIX).length());

		// resume must finish from the kept part, and the saved file must equal the stored bytes in
		// full.
		job.resume();
		waitFor(() -> job.getStatus() == DownloadJob.DOWNLOAD_SUCCESS);
		assertEquals(DownloadJob.DOWNLOAD_SUCCESS, job.getStatus());
		assertArrayEquals(bytes, Files.readAllBytes(new File(job.getAbsolutePath()).toPath()));
	}

	@Test
	public void stoppedDownloadContinuesWhereItStopped() throws Exception {
		byte[] bytes = new byte[200000];
		String sid = storeResource(bytes);
		final DownloadJob job = newJob(sid, bytes.length);
		job.setStatus(DownloadJob.DOWNLOAD_PAUSE);
		job.initDownload(context);
		job.startDownJob();
		waitFor(() -> job.getDoneSize() > 0);
		Thread.sleep(200);
		// Stops the paused job, then waits until its AsyncTask has finished, so the partial file
		// no longer grows when its length is read.
		job.stopJob();
		waitFor(() -> job.getmDownloadAsyncTask().getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(DownloadJob.DOWNLOAD_STOP, job.getStatus());
		long kept = new File(job.getAbsolutePath() + DownloadJob.SUFFIX).length();
		assertTrue(kept > 0 && kept < bytes.length);

		// a new task asks the server only for the rest (Range from the kept size)
		job.setStatus(DownloadJob.DOWNLOADING);
		// initDownload after the stop builds a new task for the same job and file.
		job.initDownload(context);
		job.startDownJob();
		waitFor(() -> job.getStatus() == DownloadJob.DOWNLOAD_SUCCESS);
		assertArrayEquals(bytes, Files.readAllBytes(new File(job.getAbsolutePath()).toPath()));
	}

	// ---------------------------------------------------------------- job 3: gallery

	@Test
	public void browserShowsPicturesOneByOne() throws Exception {
		ArrayList<PictureViewInfo> pictures = new ArrayList<PictureViewInfo>();
		// Two 100-byte files named p1 and p2 in the image folder make the picture list passed to
		// the browser.
		for (String name : new String[] { "p1.jpg", "p2.jpg" }) {
			PictureViewInfo info = new PictureViewInfo();
			info.setPicPath(file(AppConstants.imageDir, name, 100).getPath());
			info.setPicName(name);
			pictures.add(info);
		}
		Intent intent = new Intent(context, PictureOBrowseActivity.class);
		intent.putExtra("PICTURE_VIEW_INTENT_KEY", pictures);
		// Index 1 opens the browser on the second picture, so it must show 2/2.
		intent.putExtra("index", 1);
		Activity screen = open(intent);
		assertEquals("2/2", ((TextView) screen.findViewById(R.id.txt_index)).getText().toString());
		// each of the zoom and turn buttons shows its picture and takes a tap
		for (int id : new int[] { R.id.narrow, R.id.amplification, R.id.rotationLeft, R.id.rotationRight }) {
			assertNotNull(((ImageView) screen.findViewById(id)).getDrawable());
			app.tap(screen, id, 250);
		}
	}

	@Test
	public void browserWithoutPicturesCloses() throws Exception {
		// With no picture list in the intent, the browser must close itself and show the toast.
		Activity screen = open(new Intent(context, PictureOBrowseActivity.class));
		assertTrue(screen.isFinishing());
		assertEquals("图片不存在!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void userPicturesAreCroppedFromTheMainScreen() throws Exception {
		Activity main = signUp();
		app.tap(main, R.id.radio_home, 1000);
		// home_head on the me tab opens the user info editor.
		Activity edit = app.tap(main, R.id.home_head, 2000);
		assertEquals("UserInfoEditActivity", edit.getClass().getSimpleName());
		// the user leaves the camera once: there is nothing to crop
		app.tap(edit, R.id.iv_portrait_add, 250);
		AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		camera(edit, 0);
		// A cancelled camera must leave the editor in front, with no crop screen.
		assertEquals(edit, app.current());

		List<String> cropped = new ArrayList<String>();
		for (int color : new int[] { Color.RED, Color.BLUE }) {
			// Waits more than a second before each photo, so that the two photos get different
			// names and the paths checked at the end differ.
			Thread.sleep(1100);
			app.tap(edit, R.id.iv_portrait_add, 250);
			AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
			camera(edit, color);
			PictureCropAcitvity crop = (PictureCropAcitvity) app.current();
			// the crop frame is laid over the picture off the main thread
			app.follow(1500);
			crop.findViewById(R.id.iv_more).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// The crop screen must end with RESULT_OK and pass the path of the cropped file as
			// CROP_IMAGE_PATH.
			assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
			String path = shadowOf(crop).getResultIntent().getStringExtra("CROP_IMAGE_PATH");
			Bitmap square = android.graphics.BitmapFactory.decodeFile(path);
			// The cropped picture must be square, although the photo is 200 by 100.
			assertEquals(square.getWidth(), square.getHeight());
			cropped.add(path);
			app.handBack(crop, edit, 500);
			// the cropped picture is offered as a user picture
			android.app.Dialog ask = ShadowDialog.getLatestDialog();
			assertNotNull(AppRunner.withText(ask.getWindow().getDecorView(), "是否上传头像?"));
			// The upload offer is turned down, so no picture is sent.
			ask.findViewById(R.id.btn_dialog_cancel).performClick();
		}
		assertFalse(cropped.get(0).equals(cropped.get(1)));
	}

	// ---------------------------------------------------------------- job 4: camera

	/** The camera, an app of its own, answers: with a photo written where it was asked to, or cancelled. */
	private void camera(Activity screen, int color) throws Exception {
		// getNextStartedActivity takes the capture intent off the queue of started activities, so
		// each call to camera answers the next camera start.
		Intent capture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		if (color == 0) {
			shadowOf(screen).receiveResult(capture, Activity.RESULT_CANCELED, null);
		} else {
			Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			File photo = new File(out.getPath());
			photo.getParentFile().mkdirs();
			Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
			picture.eraseColor(color);
			try (FileOutputStream f = new FileOutputStream(photo)) {
				picture.compress(Bitmap.CompressFormat.JPEG, 90, f);
			}
			shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
		}
		app.follow(500);
	}

	@Test
	public void photosTakenWithTheCameraUploadFromTheMainScreen() throws Exception {
		Activity main = signUp();
		// main add menu "拍照": the picture upload screen opens straight on the camera, which the user leaves
		app.tap(main, R.id.btn_main_add, 500);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// the menu's rows stack on the screen, one line of words each
		ViewGroup rows = (ViewGroup) menu.findViewById(R.id.tracks);
		// Checks that each row lies below the one before it, fits the screen width and shows its
		// title on one line.
		int[] at = new int[2];
		int bottom = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			AppRunner.shown(rows.getChildAt(i)).getLocationOnScreen(at);
			assertTrue(at[1] >= bottom && at[0] >= 0 && at[0] + rows.getChildAt(i).getWidth() <= rows.getResources().getDisplayMetrics().widthPixels);
			assertEquals(1, ((TextView) rows.getChildAt(i).findViewById(R.id.tv_title)).getLineCount());
			bottom = at[1] + rows.getChildAt(i).getHeight();
		}
		// All six rows must fit above the bottom of the screen.
		assertTrue(rows.getChildCount() == 6 && bottom <= main.getResources().getDisplayMetrics().heightPixels);
		AppRunner.clickText(menu, main.getString(R.string.main_action_more_camera));
		UploadPicActivity screen = (UploadPicActivity) app.follow(250);
		camera(screen, 0);
		View pictures = screen.findViewById(R.id.table_pic_multi);
		// After the cancelled camera, no picture is shown, so the cell tagged 1 stays hidden.
		assertEquals(View.GONE, pictures.findViewWithTag(Integer.valueOf(1)).getVisibility());

		// the add cell, "拍照", twice (photos are named by the second they are taken in)
		for (int i = 0; i < 2; i++) {
			Thread.sleep(1100);
			pictures.findViewWithTag(Integer.valueOf(i)).performClick();
			sheet("拍照");
			camera(screen, i == 0 ? Color.RED : Color.GREEN);
		}
		assertEquals(View.VISIBLE, pictures.findViewWithTag(Integer.valueOf(2)).getVisibility());
		agreeTerms(screen);
		AppRunner.type(screen, R.id.et_photo_detail, "随手拍");
		shadowOf(screen).clickMenuItem(R.id.action_commend_type);
		app.follow(3000);
		waitFor(() -> app.backend.store.table("resources").size() == 1);

		Map<String, Object> res = onlyResource();
		assertEquals(12, res.get("resType"));
		assertEquals("随手拍", res.get("desc"));
		// The one upload must carry both photos, so multipicnames splits into two names.
		assertEquals(2, String.valueOf(res.get("multipicnames")).split(";").length);
	}
}
