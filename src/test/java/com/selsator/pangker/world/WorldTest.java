package com.selsator.pangker.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.activity.resource.ReportActivity;
import com.selsator.pangker.activity.secret.SecretEditActivity;
import com.selsator.pangker.activity.secret.SecretInfoActivity;
import com.selsator.pangker.activity.secret.SecretsActivity;
import com.selsator.pangker.activity.secret.SecretsManagerActivity;
import com.selsator.pangker.activity.world.WorldFavActivity;
import com.selsator.pangker.activity.world.WorldGateActivity;
import com.selsator.pangker.activity.world.WorldGuideActivity;
import com.selsator.pangker.activity.world.WorldHistoryActivity;
import com.selsator.pangker.activity.world.WorldInfoActivity;
import com.selsator.pangker.activity.world.WorldLatestUserActivity;
import com.selsator.pangker.activity.world.WorldPopularActivity;
import com.selsator.pangker.activity.world.WorldSearchAcitvity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.guideview.GuideActivity;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.backend.Backend;

/**
 * The world and secret jobs, each from the program's start: a new user signs up, lands on the main screen
 * and taps on through the app's own screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	private static final String UID = "50001";
	private static final String OTHER = "50002";
	private final AppRunner app = new AppRunner();
	private PangkerApplication context;
	/** The signed-up user's id and main screen. */
	private String me;
	private Activity main;

	@Before
	public void start() throws Exception {
		app.startServers();
		context = (PangkerApplication) RuntimeEnvironment.getApplication();
		user(OTHER, "老周", "1");
	}

	@After
	public void stop() {
		app.stopServers();
	}

	// ---------------------------------------------------------------- store rows

	private void user(String uid, String nick, String world) {
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("uid", uid);
		u.put("nickname", nick);
		u.put("worldkey", world);
		u.put("sign", "");
		app.backend.store.table("users").put(uid, u);
	}

	private Map<String, Object> world(String id, String name, int permission, String admin) {
		Map<String, Object> w = new LinkedHashMap<String, Object>();
		w.put("id", Long.valueOf(id));
		w.put("name", name);
		w.put("permission", permission);
		if (admin != null) {
			w.put("uid", Long.valueOf(admin));
		}
		w.put("roles", new ArrayList<Object>());
		w.put("questions", new ArrayList<Object>());
		app.backend.store.table("worlds").put(id, w);
		return w;
	}

	@SuppressWarnings("unchecked")
	private void question(Map<String, Object> world, String question, String options, String answer) {
		Map<String, Object> q = new LinkedHashMap<String, Object>();
		q.put("id", 31L);
		q.put("worldId", world.get("id"));
		q.put("question", question);
		q.put("options", options);
		q.put("answer", answer);
		((List<Object>) world.get("questions")).add(q);
	}

	@SuppressWarnings("unchecked")
	private void role(Map<String, Object> world, long code, String name) {
		Map<String, Object> r = new LinkedHashMap<String, Object>();
		r.put("roleCode", code);
		r.put("roleName", name);
		((List<Object>) world.get("roles")).add(r);
	}

	private static WorldInfo worldInfo(long id, String name) {
		WorldInfo w = new WorldInfo();
		w.setId(id);
		w.setName(name);
		w.setUid(0L);
		return w;
	}

	private Map<String, Object> secret(String id, String uid, String content, int type) {
		Map<String, Object> s = new LinkedHashMap<String, Object>();
		s.put("id", Long.valueOf(id));
		s.put("uid", Long.valueOf(uid));
		s.put("nickName", uid.equals(OTHER) ? "老周" : "小李");
		s.put("content", content);
		s.put("worldId", "1");
		s.put("secretType", type);
		s.put("bgSourceType", 3);
		s.put("bgSource", "");
		s.put("createTime", System.currentTimeMillis());
		s.put("favorTimes", 0);
		s.put("commentTimes", 0);
		s.put("iconCode", 1L);
		app.backend.store.table("secrets").put(id, s);
		return s;
	}

	// ---------------------------------------------------------------- the way from the start

	/** A new user signs up from the launcher and lands on the main screen. */
	private void signUp() throws Exception {
		main = app.signUp("13800000031", "小李", "secret1");
		assertTrue(main instanceof MainActivity);
		me = context.getUserId2();
	}

	/** Main screen menu "join a world": the list of worlds, then the world's row. */
	private Activity joinFromMenu(String world) throws Exception {
		shadowOf(main).clickMenuItem(R.id.action_join_world);
		Activity list = app.follow(2000);
		clickRow(list(list, R.id.my_speak_list), world);
		app.follow(2000);
		return list;
	}

	/** The main screen's world tab (the header of the current world with its items). */
	private void worldTab() throws Exception {
		app.tap(main, R.id.radio_search, 2000);
	}

	/** World tab, then the header's secrets item; the publish guide shown over the list is tapped away. */
	private SecretsActivity openSecrets() throws Exception {
		worldTab();
		app.tap(main, R.id.ly_world_secret, 2000);
		GuideActivity guide = last(GuideActivity.class);
		assertNotNull(guide);
		app.tap(guide, R.id.drawView_move_content_demo, 500);
		assertTrue(guide.isFinishing());
		return last(SecretsActivity.class);
	}

	/** A row of the secrets list, opened. */
	private SecretInfoActivity openSecret(SecretsActivity list, String content) throws Exception {
		clickRow(list(list, R.id.my_speak_list), content);
		app.follow(1500);
		return last(SecretInfoActivity.class);
	}

	private <T extends Activity> T last(Class<T> type) {
		for (int i = app.screens.size() - 1; i >= 0; i--) {
			if (type.isInstance(app.screens.get(i))) {
				return type.cast(app.screens.get(i));
			}
		}
		return null;
	}

	private static ListView list(Activity a, int id) {
		return (ListView) ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static String label(Object item) {
		if (item instanceof WorldInfo) {
			return ((WorldInfo) item).getName();
		}
		if (item instanceof WorldSecretInfo) {
			return ((WorldSecretInfo) item).getContent();
		}
		return String.valueOf(item);
	}

	/** Taps the list row whose world name or secret text is the given one. */
	private static void clickRow(ListView list, String text) {
		Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (text.equals(label(adapter.getItem(i)))) {
				list.performItemClick(null, i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + text + " in " + names(list));
	}

	/** The names (worlds) or texts (secrets) of the list's rows, system rows left out. */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof WorldInfo || item instanceof WorldSecretInfo && ((WorldSecretInfo) item).getSecretType() != 2) {
				out.add(label(item));
			}
		}
		return out;
	}

	private void pull(PullToRefreshListView view) throws Exception {
		pull(view, 1500);
	}

	/** Pulls the list down past its header, lets go and follows the app for the given time. */
	private void pull(PullToRefreshListView view, long millis) throws Exception {
		long t = SystemClock.uptimeMillis();
		float[] ys = { 10f, 200f, 600f, 1200f };
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, ys[0], 0));
		for (int i = 1; i < ys.length; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100f, ys[i], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100f, ys[ys.length - 1], 0));
		app.follow(millis);
	}

	private void tapView(View v, long millis) throws Exception {
		v.performClick();
		app.follow(millis);
	}

	private void confirmLatestDialog() throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(1500);
	}

	/** Taps the row of the latest table dialog (role and picture choosers) that shows the text. */
	private static void tapInLatestDialog(String text) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup rows = (ViewGroup) dialog.findViewById(R.id.buttonsContainer);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.app_label);
			if (text.equals(title.getText().toString())) {
				rows.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no choice " + text);
	}

	private void chooseInLatestDialog(String text) throws Exception {
		tapInLatestDialog(text);
		app.follow(2000);
	}

	/** Taps the gate question's option button and picks the option in the list it shows. */
	private void answerGate(Activity gate, int option) throws Exception {
		app.tap(gate, R.id.btn_select1, 500);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
		app.follow(500);
	}

	// ---------------------------------------------------------------- job 1: worlds

	@Test
	public void worldsAreJoinedWithARoleAndThroughTheGate() throws Exception {
		Map<String, Object> school = world("2", "校园网", 0, OTHER);
		role(school, 21L, "学生");
		role(school, 22L, "老师");
		Map<String, Object> work = world("3", "职场网", 0, OTHER);
		question(work, "你的职业是？", "学生|;|程序员|;|设计师", "程序员");
		signUp();

		// main menu -> join a world -> 校园网 -> its roles -> 老师
		joinFromMenu("校园网");
		chooseInLatestDialog("老师");
		assertEquals(Long.valueOf(2L), context.getWorldInfo().getId());
		assertEquals(22L, app.backend.store.table("worldmembers").get(me + ":2").get("role"));
		assertEquals("2", app.backend.store.table("users").get(me).get("worldkey"));

		// world tab -> the world's picture -> its info -> "change role" -> 学生
		worldTab();
		app.tap(main, R.id.world_layout, 2000);
		WorldInfoActivity info = last(WorldInfoActivity.class);
		app.tap(info, R.id.btn_change_role, 500);
		app.popupItem("学生", 1500);
		assertEquals(21L, app.backend.store.table("worldmembers").get(me + ":2").get("role"));
		info.finish();
		app.follow(500);

		// main menu -> join a world -> 职场网 -> the gate question
		joinFromMenu("职场网");
		WorldGateActivity gate = last(WorldGateActivity.class);
		assertNotNull(gate);
		assertEquals("你的职业是？", ((TextView) gate.findViewById(R.id.tv_gate_question1)).getText().toString());
		app.tap(gate, R.id.submit, 1000);
		assertEquals("请回答第1个问题", ShadowToast.getTextOfLatestToast());
		answerGate(gate, 0);
		app.tap(gate, R.id.submit, 1500);
		assertEquals("回答不正确，不能进入这个世界", ShadowToast.getTextOfLatestToast());
		assertEquals(Long.valueOf(2L), context.getWorldInfo().getId());
		answerGate(gate, 1);
		assertEquals("程序员", ((TextView) gate.findViewById(R.id.tv_gate_option1)).getText().toString());
		app.tap(gate, R.id.submit, 1500);
		assertEquals(Long.valueOf(3L), context.getWorldInfo().getId());
		assertTrue(app.backend.store.table("worldmembers").containsKey(me + ":3"));
	}

	@Test
	public void worldsAreFoundFollowedAndShared() throws Exception {
		signUp();
		joinFromMenu("旁客网");
		// world tab -> "choose a world" -> the guide -> popular worlds
		worldTab();
		app.tap(main, R.id.iv_more, 2000);
		WorldGuideActivity guide = last(WorldGuideActivity.class);
		assertNotNull(guide);
		app.tap(guide, R.id.hot_layout, 2000);
		WorldPopularActivity popular = last(WorldPopularActivity.class);
		assertEquals(3, names(list(popular, R.id.my_speak_list)).size());
		// a world's row shows no empty hint line above it
		ListView worlds = list(popular, R.id.my_speak_list);
		assertFalse(worlds.getChildAt(worlds.getHeaderViewsCount()).findViewById(R.id.text1).isShown());

		// two worlds followed from their info screens
		for (String name : new String[] { "校园网", "职场网" }) {
			clickRow(list(popular, R.id.my_speak_list), name);
			WorldInfoActivity info = (WorldInfoActivity) app.follow(2000);
			assertEquals(name, ((TextView) info.findViewById(R.id.tv_world_name)).getText().toString());
			app.tap(info, R.id.btn_world_favorite, 1500);
			assertEquals("关注成功！", ShadowToast.getTextOfLatestToast());
			info.finish();
			app.follow(500);
		}
		assertTrue(app.backend.store.table("worldcollects").containsKey(me + ":2"));
		assertTrue(app.backend.store.table("worldcollects").containsKey(me + ":3"));
		popular.finish();
		app.follow(500);

		// the guide's followed and visited worlds
		app.tap(guide, R.id.fav_layout, 2000);
		WorldFavActivity fav = last(WorldFavActivity.class);
		assertEquals(2, names(list(fav, R.id.my_speak_list)).size());
		fav.finish();
		app.tap(guide, R.id.jion_layout, 2000);
		WorldHistoryActivity history = last(WorldHistoryActivity.class);
		assertEquals(List.of("旁客网"), names(list(history, R.id.my_speak_list)));
		history.finish();

		// search: an empty query is refused, a word finds its worlds
		app.tap(guide, R.id.actionbar_image_menu, 2000);
		WorldSearchAcitvity search = last(WorldSearchAcitvity.class);
		app.tap(search, R.id.btn_world_search, 1000);
		assertEquals("搜索条件不能为空!", ShadowToast.getTextOfLatestToast());
		AppRunner.type(search, R.id.et_search, "职场");
		app.tap(search, R.id.btn_world_search, 2000);
		assertEquals(List.of("职场网"), names(list(search, R.id.my_speak_list)));

		// the found world shared to Pangker friends: the friend chooser opens with it
		clickRow(list(search, R.id.my_speak_list), "职场网");
		WorldInfoActivity info = (WorldInfoActivity) app.follow(2000);
		// share -> "more": the phone's share sheet names the world on screen, not the current 旁客网
		app.tap(info, R.id.actionbar_image_menu, 500);
		AppRunner.clickText(shadowOf(context).getLatestPopupWindow().getContentView(), "更多");
		Intent sheet = shadowOf(context).getNextStartedActivity();
		assertEquals("我在旁客的【职场网】世界，快来一起玩吧！http://127.0.0.1:" + app.backend.port() + "/world/"
				+ Long.toHexString(Long.parseLong(me)) + "/3",
				((Intent) sheet.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		app.tap(info, R.id.actionbar_image_menu, 500);
		app.popupItem("旁客好友", 3000);
		Activity chooser = app.current();
		assertEquals("UserSelectActivity", chooser.getClass().getSimpleName());
	}

	@Test
	public void theOwnWorldIsShownFromTheWorldTab() throws Exception {
		signUp();
		joinFromMenu("校园网");
		worldTab();
		assertEquals("校园网", ((TextView) main.findViewById(R.id.txt_worldName)).getText().toString());
		// the header's picture: the current world's info, the user in it
		app.tap(main, R.id.world_layout, 2000);
		WorldInfoActivity info = last(WorldInfoActivity.class);
		assertNotNull(info);
		assertEquals("校园网", ((TextView) info.findViewById(R.id.tv_world_name)).getText().toString());
		assertEquals("2", app.backend.store.table("users").get(me).get("worldkey"));
	}

	/** A speak published by a user of the world: the newest row of the world's news on the 旁客 tab, opening its page. */
	@Test
	public void aPublishedSpeakIsTheNewestRowOfTheWorldsNews() throws Exception {
		ListView news = newsAfterSpeaking("山顶见");
		View row = AppRunner.drawn(news, news.getHeaderViewsCount());
		assertEquals("发布了说说", ((TextView) row.findViewById(R.id.tv_restype)).getText().toString());
		assertEquals("小李", ((TextView) row.findViewById(R.id.tv_username)).getText().toString().trim());
		TextView words = (TextView) row.findViewById(R.id.tv_res_detail);
		assertEquals("山顶见", words.getText().toString().trim());
		AppRunner.shown(words).performClick();
		app.follow(1500);
		assertEquals("ResSpeaktInfoActivity", app.current().getClass().getSimpleName());
		assertEquals("山顶见", ((TextView) app.current().findViewById(R.id.tv_res_desc)).getText().toString());
	}

	/** A published speak of more than ten lines shows ten in the world's news, with 显示更多 under them that shows it whole. */
	@Test
	public void aLongSpeakInTheWorldsNewsShowsItsExpandButton() throws Exception {
		StringBuilder text = new StringBuilder("山顶见");
		for (int i = 2; i <= 15; i++) {
			text.append("\n第").append(i).append("段路，慢慢走");
		}
		ListView news = newsAfterSpeaking(text.toString());
		TextView more = (TextView) AppRunner.drawn(news, news.getHeaderViewsCount()).findViewById(R.id.tv_reson_show);
		AppRunner.shown(more).performClick();
		app.follow(500);
		assertEquals("收起", more.getText().toString());
	}

	/** A new user of 旁客网 publishes a speak from the main screen's add menu; the world tab's news, once it has a row. */
	private ListView newsAfterSpeaking(String words) throws Exception {
		signUp();
		joinFromMenu("旁客网");
		app.tap(main, R.id.btn_main_add, 500);
		Activity speak = app.popupItem(main.getString(R.string.main_action_more_speak), 1000);
		AppRunner.type(speak, R.id.et_detail, words);
		shadowOf(speak).clickMenuItem(R.id.action_commend_type);
		app.follow(3000);
		worldTab();
		ListView news = (ListView) main.findViewById(R.id.lv_world_news);
		app.waitFor("a row of the world's news", () -> news.getAdapter().getCount() > news.getHeaderViewsCount() + news.getFooterViewsCount());
		return news;
	}

	/** Nothing on the world tab leads here yet (the header has no latest-users view): opened directly. */
	@Test
	public void latestUsersOfTheWorldAreListed() throws Exception {
		asTestUser();
		user("50003", "阿花", "2");
		Intent latest = new Intent(context, WorldLatestUserActivity.class);
		latest.putExtra("type", 34);
		Activity users = open(latest);
		ListView rows = list(users, R.id.my_speak_list);
		assertEquals(2, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
	}

	@Test
	public void unansweredGateIsNotSubmitted() throws Exception {
		asTestUser();
		Map<String, Object> w = world("3", "职场网", 0, OTHER);
		question(w, "你的职业是？", "学生|;|程序员", "程序员");
		Intent intent = new Intent(context, WorldInfoActivity.class);
		intent.putExtra("WorldInfo", worldInfo(3L, "职场网"));
		Activity gate = click(open(intent), R.id.btn_jioninto_world);
		click(gate, R.id.submit);
		assertEquals("请回答第1个问题", ShadowToast.getTextOfLatestToast());
		assertFalse(app.backend.store.table("worldmembers").containsKey(UID + ":3"));
	}

	// ---------------------------------------------------------------- job 2: secrets

	@Test
	public void secretsOfTheWorldAreBrowsedRefreshedAndPaged() throws Exception {
		for (int i = 1; i <= 12; i++) {
			secret(String.valueOf(100 + i), OTHER, "第" + i + "句", i % 2);
		}
		signUp();
		joinFromMenu("旁客网");
		SecretsActivity secrets = openSecrets();
		ListView rows = list(secrets, R.id.my_speak_list);
		assertEquals(10, names(rows).size());
		assertEquals("第12句", names(rows).get(0));
		// the system topic's row: an image to change the topic, which shows the next one; the list's note button has its image
		assertNotNull(((ImageView) secrets.findViewById(R.id.iv_note)).getDrawable());
		assertNotNull(((ImageView) secrets.findViewById(R.id.iv_frlesh)).getDrawable());
		app.tap(secrets, R.id.iv_frlesh, 1500);
		assertEquals("你做过最勇敢的一件事是什么？", ((TextView) secrets.findViewById(R.id.txt_content)).getText().toString());

		// "more" at the foot of the list, scrolled to: the last two
		rows.setSelection(rows.getCount() - rows.getFooterViewsCount() - 1);
		app.follow(250);
		app.tap(secrets, R.id.tv_loadmore, 2000);
		assertEquals(12, names(rows).size());
		assertEquals("第1句", names(rows).get(11));

		// scrolled back to the top and pulled down: a new one is on top
		rows.setSelection(0);
		app.follow(250);
		secret("113", OTHER, "刚写的", 0);
		pull((PullToRefreshListView) secrets.findViewById(R.id.my_speak_list));
		assertEquals("刚写的", names(rows).get(0));
	}

	@Test
	public void secretsArePublishedWithTextAndPictures() throws Exception {
		signUp();
		joinFromMenu("旁客网");
		SecretsActivity secrets = openSecrets();

		// the action bar's "+" -> the editor; a blank one is refused
		app.tap(secrets, R.id.actionbar_custom_action, 1500);
		SecretEditActivity edit = last(SecretEditActivity.class);
		AppRunner.type(edit, R.id.et_detail, "   ");
		shadowOf(edit).clickMenuItem(R.id.secert_edit_action_publish);
		app.follow(1000);
		assertEquals("请写点什么再发表吧!", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.store.where("secrets", "uid", me).isEmpty());

		AppRunner.type(edit, R.id.et_detail, "第一句悄悄话");
		shadowOf(edit).clickMenuItem(R.id.secert_edit_action_publish);
		waitForSecrets(1);

		// the second one on a picture from the editor's backgrounds
		app.tap(secrets, R.id.actionbar_custom_action, 1500);
		edit = last(SecretEditActivity.class);
		AppRunner.type(edit, R.id.et_detail, "配了图的一句");
		app.tap(edit, R.id.btn_backgroud, 500);
		ViewGroup grid = (ViewGroup) ((android.support.v4.view.ViewPager) edit.findViewById(R.id.backgroup_pager)).getChildAt(0);
		View cell = grid.getChildAt(3).findViewById(R.id.Album_img);
		cell.performClick();
		shadowOf(edit).clickMenuItem(R.id.secert_edit_action_publish);
		waitForSecrets(2);

		Map<String, Object> pictured = ownSecret("配了图的一句");
		assertEquals("0", String.valueOf(pictured.get("bgSourceType")));
		assertEquals(String.valueOf(cell.getTag()), String.valueOf(pictured.get("bgSource")));

		// the third on a photo from the phone's gallery: the camera button, "本地相册", the picked photo
		byte[] photo = { (byte) 0x89, 'P', 'N', 'G', 1, 2, 3 };
		java.io.File file = new java.io.File(context.getCacheDir(), "sea.png");
		java.nio.file.Files.write(file.toPath(), photo);
		GalleryProvider.path = file.getAbsolutePath();
		Robolectric.setupContentProvider(GalleryProvider.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app.tap(secrets, R.id.actionbar_custom_action, 1500);
		edit = last(SecretEditActivity.class);
		AppRunner.type(edit, R.id.et_detail, "海边的照片");
		app.tap(edit, R.id.btn_camera, 500);
		tapInLatestDialog("本地相册");
		ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// the phone's own gallery answers, not a screen of the app
		assertEquals(Intent.ACTION_PICK, shadowOf(context).getNextStartedActivity().getAction());
		shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
		shadowOf(edit).clickMenuItem(R.id.secert_edit_action_publish);
		waitForSecrets(3);
		Map<String, Object> photoSecret = ownSecret("海边的照片");
		assertEquals("2", String.valueOf(photoSecret.get("bgSourceType")));
		assertTrue(Arrays.equals(photo, (byte[]) app.backend.store.table("secretbgs").get(String.valueOf(photoSecret.get("id"))).get("bytes")));

		// back on the list, pulled: both are shown
		pull((PullToRefreshListView) secrets.findViewById(R.id.my_speak_list));
		assertTrue(names(list(secrets, R.id.my_speak_list)).containsAll(List.of("第一句悄悄话", "配了图的一句", "海边的照片")));
	}

	private Map<String, Object> ownSecret(String content) {
		for (Map<String, Object> s : app.backend.store.where("secrets", "uid", me)) {
			if (content.equals(s.get("content"))) {
				return s;
			}
		}
		throw new AssertionError("no secret " + content);
	}

	/** The phone's picture store, holding one photo. */
	public static class GalleryProvider extends ContentProvider {
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The upload runs on the app's real thread pool: give it real time to reach the stand-in. */
	private void waitForSecrets(int count) throws Exception {
		app.follow(1500);
		for (int i = 0; i < 100 && app.backend.store.where("secrets", "uid", me).size() < count; i++) {
			app.follow(250);
		}
		assertEquals(count, app.backend.store.where("secrets", "uid", me).size());
	}

	/** Answers the comment chooser of a real-name secret: 实名评论. */
	private void byName() throws Exception {
		AppRunner.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "实名评论");
		app.follow(1500);
	}

	@Test
	public void secretsAreOpenedCommentedRepliedAndFavoured() throws Exception {
		secret("201", OTHER, "谁在听", 1);
		secret("202", OTHER, "明天下雨吗", 0);
		signUp();
		joinFromMenu("旁客网");
		SecretsActivity secrets = openSecrets();

		for (String text : new String[] { "谁在听", "明天下雨吗" }) {
			SecretInfoActivity info = openSecret(secrets, text);
			assertEquals(text, ((TextView) info.findViewById(R.id.txt_content)).getText().toString());
			long id = "谁在听".equals(text) ? 201L : 202L;

			// an empty comment is refused
			app.tap(info, R.id.btn_foot_pubcomment, 500);
			assertEquals("发送的内容不能为空!", ShadowToast.getTextOfLatestToast());
			AppRunner.type(info, R.id.et_foot_editer, "我在");
			app.tap(info, R.id.btn_foot_pubcomment, 1500);
			if (id == 202L) { // a real-name secret asks how to comment: its question and two buttons, no stray send buttons
				assertNull(AppRunner.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发送"));
				byName();
			}
			ListView comments = (ListView) info.findViewById(R.id.comment_view);
			assertEquals(1, comments.getAdapter().getCount());

			// a reply to that comment
			comments.performItemClick(null, 0, 0);
			AppRunner.type(info, R.id.et_foot_editer, "回你一句");
			app.tap(info, R.id.btn_foot_pubcomment, 1500);
			if (id == 202L) {
				byName();
			}
			Map<String, Object> reply = null;
			for (Map<String, Object> c : app.backend.store.where("secretcomments", "secretId", id)) {
				if ("回你一句".equals(c.get("content"))) {
					reply = c;
				}
			}
			assertNotNull(reply);
			assertEquals(1, reply.get("commentType"));
			assertEquals(2, app.backend.store.where("secretcomments", "secretId", id).size());
			// the plain comment's row shows no reply-to name
			int plain = ((com.selsator.pangker.server.response.SecretCommentInfo) comments.getItemAtPosition(0)).getCommentType() == 0 ? 0 : 1;
			comments.setSelection(plain);
			app.follow(250);
			assertFalse(comments.getChildAt(plain - comments.getFirstVisiblePosition()).findViewById(R.id.comment_reply_username).isShown());

			app.tap(info, R.id.iv_favor, 1500);
			assertTrue(app.backend.store.table("secretfavors").containsKey(me + ":" + id));
			assertEquals("1", ((TextView) info.findViewById(R.id.txt_favorite)).getText().toString());
			info.onBackPressed();
			app.follow(500);
		}
	}

	@Test
	public void secretsAreReported() throws Exception {
		secret("401", OTHER, "广告", 0);
		secret("402", OTHER, "骂人的话", 0);
		signUp();
		joinFromMenu("旁客网");
		SecretsActivity secrets = openSecrets();

		String[] texts = { "广告", "骂人的话" };
		for (int i = 0; i < 2; i++) {
			SecretInfoActivity info = openSecret(secrets, texts[i]);
			// someone else's secret: its menu offers only "report"
			shadowOf(info).clickMenuItem(R.id.secretinfo_action_menu1);
			confirmLatestDialog();
			ReportActivity report = last(ReportActivity.class);
			app.tap(report, R.id.btn_report_submit, 1000);
			assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
			ListView reasons = (ListView) report.findViewById(R.id.lv_report_reasons);
			reasons.performItemClick(null, i == 0 ? 3 : 0, 0);
			app.tap(report, R.id.btn_report_submit, 1500);
			info.finish();
			app.follow(500);
		}
		List<Map<String, Object>> reports = new ArrayList<Map<String, Object>>(app.backend.store.table("reports").values());
		assertEquals(2, reports.size());
		assertEquals("401", reports.get(0).get("id"));
		assertEquals("广告", reports.get(0).get("content"));
		assertEquals("402", reports.get(1).get("id"));
		assertEquals("人身攻击", reports.get(1).get("content"));
	}

	@Test
	public void aSecretOfAnotherWorldOpenedFromTheManagerOffersNoAdminMenu() throws Exception {
		secret("451", OTHER, "湖边第5站", 0);
		signUp();
		secret("452", me, "我的一句", 0);
		// she runs a world of her own, not the secret's world
		world("2", "湖畔", 0, me);
		joinFromMenu("旁客网");
		SecretsActivity secrets = openSecrets();
		rowMenu(list(secrets, R.id.my_speak_list), "湖边第5站", "关注");
		secrets.finish();
		app.follow(500);

		// the "me" tab -> my secrets, pulled -> the followed tab before that answer came: each tab lists its own
		app.tap(main, R.id.radio_home, 1500);
		app.tap(main, R.id.ly_res_secret, 2000);
		SecretsManagerActivity manager = last(SecretsManagerActivity.class);
		pull((PullToRefreshListView) manager.findViewById(R.id.lv_my_secrets), 0);
		app.tap(manager, R.id.uploadsys, 2000);
		assertEquals(List.of("湖边第5站"), names(list(manager, R.id.lv_followed_secrets)));
		assertEquals(List.of("我的一句"), names(list(manager, R.id.lv_my_secrets)));
		// the secret: its menu is the plain one
		clickRow(list(manager, R.id.lv_followed_secrets), "湖边第5站");
		app.follow(1500);
		SecretInfoActivity info = last(SecretInfoActivity.class);
		app.tap(info, R.id.iv_menu, 500);
		assertTrue(shadowOf(context).getLatestPopupWindow().isShowing());
		View rows = shadowOf(context).getLatestPopupWindow().getContentView();
		assertNull(AppRunner.withText(rows, "清空评论"));
		assertNull(AppRunner.withText(rows, "删除"));
		assertNotNull(AppRunner.withText(rows, "举报"));
	}

	@Test
	public void ownSecretsAreManagedAndDeleted() throws Exception {
		signUp();
		secret("501", me, "我的第一句", 0);
		secret("502", me, "我的第二句", 1);
		secret("503", OTHER, "别人的", 0);
		joinFromMenu("旁客网");

		// the "me" tab -> my secrets: only the own two
		app.tap(main, R.id.radio_home, 1500);
		app.tap(main, R.id.ly_res_secret, 2000);
		SecretsManagerActivity manager = last(SecretsManagerActivity.class);
		assertNotNull(manager);
		assertEquals(List.of("我的第二句", "我的第一句"), names(list(manager, R.id.lv_my_secrets)));
		manager.finish();
		app.follow(500);

		// the world tab's secrets -> an own one -> its menu's only item: delete, confirmed
		SecretsActivity secrets = openSecrets();
		SecretInfoActivity info = openSecret(secrets, "我的第一句");
		// first "no" to the question: it stays
		shadowOf(info).clickMenuItem(R.id.secretinfo_action_menu0);
		tapView(ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel), 1000);
		assertNotNull(app.backend.store.table("secrets").get("501"));
		assertFalse(info.isFinishing());
		shadowOf(info).clickMenuItem(R.id.secretinfo_action_menu0);
		confirmLatestDialog();
		assertNull(app.backend.store.table("secrets").get("501"));
		assertTrue(info.isFinishing());
		pull((PullToRefreshListView) secrets.findViewById(R.id.my_speak_list));
		assertFalse(names(list(secrets, R.id.my_speak_list)).contains("我的第一句"));
		assertNotNull(app.backend.store.table("secrets").get("502"));
	}

	@Test
	public void aBlankSecretIsNotPublished() throws Exception {
		asTestUser();
		Activity edit = open(new Intent(context, SecretEditActivity.class));
		((EditText) edit.findViewById(R.id.et_detail)).setText("   ");
		shadowOf(edit).clickMenuItem(R.id.secert_edit_action_publish);
		app.follow(1500);
		assertEquals("请写点什么再发表吧!", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.store.table("secrets").isEmpty());
	}

	@Test
	public void aDeletedSecretClosesItsScreen() throws Exception {
		asTestUser();
		Intent intent = new Intent(context, SecretInfoActivity.class);
		intent.putExtra(WorldSecretInfo.IntentId, "999");
		Activity info = open(intent);
		assertEquals("该悄悄话已删除。", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
	}

	/** Scrolls to the list row of the secret, taps its menu icon, then the popup menu's row with the label. */
	private Activity rowMenu(ListView list, String text, String item) throws Exception {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(label(list.getAdapter().getItem(i)))) {
				list.setSelection(i);
				app.follow(250);
				list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.iv_menu).performClick();
				app.follow(250);
				// the menu's rows stack, one line of words each, each starting on the screen
				ViewGroup rows = (ViewGroup) shadowOf(context).getLatestPopupWindow().getContentView().findViewById(R.id.tracks);
				int[] at = new int[2];
				int bottom = 0;
				for (int r = 0; r < rows.getChildCount(); r++) {
					AppRunner.shown(rows.getChildAt(r)).getLocationOnScreen(at);
					assertTrue(at[1] >= bottom && at[1] < context.getResources().getDisplayMetrics().heightPixels && at[0] >= 0
							&& at[0] + rows.getChildAt(r).getWidth() <= context.getResources().getDisplayMetrics().widthPixels);
					assertEquals(1, ((TextView) rows.getChildAt(r).findViewById(R.id.tv_title)).getLineCount());
					bottom = at[1] + rows.getChildAt(r).getHeight();
				}
				return app.popupItem(item, 1500);
			}
		}
		throw new AssertionError("no row " + text + " in " + names(list));
	}

	@Test
	public void secretsAreFollowedReportedAndDeletedFromTheirRowMenus() throws Exception {
		secret("701", OTHER, "跟着看", 0);
		secret("702", OTHER, "乱发的", 0);
		signUp();
		secret("703", me, "我要删的", 0);
		joinFromMenu("旁客网");
		SecretsActivity secrets = openSecrets();
		rowMenu(list(secrets, R.id.my_speak_list), "跟着看", "关注");
		assertTrue(app.backend.store.table("secretattents").containsKey(me + ":701"));
		ReportActivity report = (ReportActivity) rowMenu(list(secrets, R.id.my_speak_list), "乱发的", "举报");
		((ListView) report.findViewById(R.id.lv_report_reasons)).performItemClick(null, 0, 0);
		app.tap(report, R.id.btn_report_submit, 1500);
		assertEquals("702", new ArrayList<Map<String, Object>>(app.backend.store.table("reports").values()).get(0).get("id"));
		secrets.finish();
		report.finish();
		app.follow(500);

		// the "me" tab -> my secrets -> the own one's row menu -> delete, confirmed
		app.tap(main, R.id.radio_home, 1500);
		app.tap(main, R.id.ly_res_secret, 2000);
		SecretsManagerActivity manager = last(SecretsManagerActivity.class);
		rowMenu(list(manager, R.id.lv_my_secrets), "我要删的", "删除");
		confirmLatestDialog();
		assertNull(app.backend.store.table("secrets").get("703"));
		assertFalse(names(list(manager, R.id.lv_my_secrets)).contains("我要删的"));
	}

	/** The world tab's new-secrets badge: the view beside its target in the box the badge put round it (above the 悄悄话 text). */
	private View wallBadge() {
		View v = main.findViewById(R.id.txt_world_wall_world);
		while (!(v instanceof android.widget.FrameLayout)) v = (View) v.getParent();
		return ((ViewGroup) v).getChildAt(1);
	}

	@Test
	public void newSecretsAreNoticedOnTheWorldTab() throws Exception {
		signUp();
		joinFromMenu("旁客网");
		// the secrets seen up to now: only the one posted after it counts as new
		new PreferenceStore(context).putLong2("NEW_SECRET_NOTICE" + me + 1, System.currentTimeMillis());
		Thread.sleep(10);
		secret("601", OTHER, "新的一句", 0);
		worldTab();
		app.waitFor("the world tab's new-secrets badge", () -> wallBadge().getVisibility() == View.VISIBLE);
		// it sits on the 悄悄话 item, not on the whole row of four
		View target = ((ViewGroup) wallBadge().getParent()).getChildAt(0);
		assertEquals("the badge's target", "ly_world_secret", target.getResources().getResourceEntryName(target.getId()));
		assertEquals("悄悄话", ((TextView) target.findViewById(R.id.txt_world_wall_world)).getText().toString());
	}

	@Test
	public void noNoticeWithoutNewSecrets() throws Exception {
		secret("602", OTHER, "旧的一句", 0);
		signUp();
		joinFromMenu("旁客网");
		new PreferenceStore(context).putLong2("NEW_SECRET_NOTICE" + me + 1, System.currentTimeMillis() + 60000);
		AtomicInteger polls = new AtomicInteger();
		Backend.Handler check = app.backend.handler("CheckNewSecret");
		app.backend.on("CheckNewSecret", req -> {
			polls.incrementAndGet();
			return check.handle(req);
		});
		worldTab();
		app.waitFor("the new-secret check", () -> polls.get() > 0);
		app.follow(1000);
		assertEquals(View.GONE, wallBadge().getVisibility());
	}

	// ---------------------------------------------------------------- direct screens (rule tests)

	/** For the rule tests that open one screen directly: a signed-in user in world 1. */
	private void asTestUser() {
		user(UID, "小李", "1");
		UserInfo u = new UserInfo();
		u.setUserId(UID);
		u.setUserName("小李");
		context.setUserInfo(u);
		context.setWorldInfo(worldInfo(1L, "旁客网"));
	}

	private Activity open(Intent intent) throws Exception {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return app.follow(1500);
	}

	private Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return app.follow(1500);
	}
}
