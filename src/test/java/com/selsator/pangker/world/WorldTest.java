package com.selsator.pangker.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.resource.ReportActivity;
import com.selsator.pangker.activity.secret.SecretEditActivity;
import com.selsator.pangker.activity.secret.SecretInfoActivity;
import com.selsator.pangker.activity.secret.SecretsActivity;
import com.selsator.pangker.activity.secret.SecretsManagerActivity;
import com.selsator.pangker.activity.world.WorldGateActivity;
import com.selsator.pangker.activity.world.WorldInfoActivity;
import com.selsator.pangker.activity.world.WorldLatestUserActivity;
import com.selsator.pangker.activity.world.WorldPopularActivity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.WorldSecretInfo;
import com.selsator.pangker.service.WorldSecretNotifier;
import com.selsator.pangker.ui.PopuMenuItem;
import com.selsator.pangker.util.PreferenceStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The world and secret jobs through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorldTest {
	private static final String UID = "50001";
	private static final String OTHER = "50002";
	private final AppRunner app = new AppRunner();
	private PangkerApplication context;

	@Before
	public void start() throws Exception {
		app.startServers();
		context = (PangkerApplication) RuntimeEnvironment.getApplication();
		user(UID, "小李", "1");
		user(OTHER, "老周", "1");
		UserInfo me = new UserInfo();
		me.setUserId(UID);
		me.setUserName("小李");
		context.setUserInfo(me);
		app.backend.store.table("worlds").clear();
		world("1", "旁客网", 0, null);
		context.setWorldInfo(worldInfo(1L, "旁客网"));
	}

	@After
	public void stop() {
		app.stopServers();
	}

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
		s.put("nickName", uid.equals(UID) ? "小李" : "老周");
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

	private Activity open(Intent intent) throws Exception {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return app.follow(1500);
	}

	private Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return app.follow(1500);
	}

	private void confirmLatestDialog() throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(1500);
	}

	private Activity openSecret(String id) throws Exception {
		Intent intent = new Intent(context, SecretInfoActivity.class);
		intent.putExtra(WorldSecretInfo.IntentId, id);
		return open(intent);
	}

	// ---------------------------------------------------------------- job 1: worlds

	@Test
	public void aWorldIsFollowedAndJoined() throws Exception {
		world("2", "校园网", 1, OTHER);
		Intent intent = new Intent(context, WorldInfoActivity.class);
		intent.putExtra("WorldInfo", worldInfo(2L, "校园网"));
		Activity info = open(intent);
		assertEquals("校园网", ((TextView) info.findViewById(R.id.tv_world_name)).getText().toString());

		click(info, R.id.btn_world_favorite);
		assertTrue(app.backend.store.table("worldcollects").containsKey(UID + ":2"));

		click(info, R.id.btn_jioninto_world);
		assertEquals(Long.valueOf(2L), context.getWorldInfo().getId());
		assertEquals("2", app.backend.store.table("users").get(UID).get("worldkey"));
	}

	@Test
	public void theGateQuestionIsAnsweredToEnter() throws Exception {
		Map<String, Object> w = world("3", "职场网", 0, OTHER);
		Map<String, Object> q = new LinkedHashMap<String, Object>();
		q.put("id", 31L);
		q.put("worldId", 3L);
		q.put("question", "你的职业是？");
		q.put("options", "学生|;|程序员|;|设计师");
		q.put("answer", "程序员");
		((List<Object>) w.get("questions")).add(q);

		Intent intent = new Intent(context, WorldInfoActivity.class);
		intent.putExtra("WorldInfo", worldInfo(3L, "职场网"));
		Activity info = open(intent);
		Activity gate = click(info, R.id.btn_jioninto_world);
		assertTrue(gate instanceof WorldGateActivity);
		assertEquals("你的职业是？", ((TextView) gate.findViewById(R.id.tv_gate_question1)).getText().toString());

		((TextView) gate.findViewById(R.id.tv_gate_option1)).setText("学生");
		click(gate, R.id.submit);
		assertEquals("回答不正确，不能进入这个世界", ShadowToast.getTextOfLatestToast());
		assertEquals(Long.valueOf(1L), context.getWorldInfo().getId());

		((TextView) gate.findViewById(R.id.tv_gate_option1)).setText("程序员");
		click(gate, R.id.submit);
		assertEquals(Long.valueOf(3L), context.getWorldInfo().getId());
	}

	@Test
	public void unansweredGateIsNotSubmitted() throws Exception {
		Map<String, Object> w = world("3", "职场网", 0, OTHER);
		Map<String, Object> q = new LinkedHashMap<String, Object>();
		q.put("id", 31L);
		q.put("question", "你的职业是？");
		q.put("options", "学生|;|程序员");
		q.put("answer", "程序员");
		((List<Object>) w.get("questions")).add(q);
		Intent intent = new Intent(context, WorldInfoActivity.class);
		intent.putExtra("WorldInfo", worldInfo(3L, "职场网"));
		Activity gate = click(open(intent), R.id.btn_jioninto_world);
		click(gate, R.id.submit);
		assertEquals("请回答第1个问题", ShadowToast.getTextOfLatestToast());
		assertFalse(app.backend.store.table("worldmembers").containsKey(UID + ":3"));
	}

	@Test
	public void popularWorldsAndLatestUsersAreListed() throws Exception {
		world("2", "校园网", 1, null);
		Activity popular = open(new Intent(context, WorldPopularActivity.class));
		ListView worlds = (ListView) ((com.selsator.pangker.ui.PullToRefreshListView) popular.findViewById(R.id.my_speak_list))
				.getRefreshableView();
		assertEquals(2, worlds.getAdapter().getCount() - worlds.getHeaderViewsCount() - worlds.getFooterViewsCount());

		Intent latest = new Intent(context, WorldLatestUserActivity.class);
		latest.putExtra("type", 34);
		Activity users = open(latest);
		ListView list = (ListView) ((com.selsator.pangker.ui.PullToRefreshListView) users.findViewById(R.id.my_speak_list))
				.getRefreshableView();
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	// ---------------------------------------------------------------- job 2: secrets

	@Test
	public void secretsOfTheWorldAreBrowsed() throws Exception {
		secret("101", OTHER, "今天好开心", 0);
		secret("102", OTHER, "有点想家", 1);
		// The list opens with its publish guide over it; a tap on the guide closes it.
		Activity guide = open(new Intent(context, SecretsActivity.class));
		guide.findViewById(R.id.drawView_move_content_demo).performClick();
		assertTrue(guide.isFinishing());
		Activity list = app.screens.get(app.screens.size() - 2);
		assertTrue(list instanceof SecretsActivity);
		ListView secrets = (ListView) ((com.selsator.pangker.ui.PullToRefreshListView) list.findViewById(R.id.my_speak_list))
				.getRefreshableView();
		int shown = 0;
		int system = 0;
		for (int i = 0; i < secrets.getAdapter().getCount(); i++) {
			Object item = secrets.getAdapter().getItem(i);
			if (item instanceof WorldSecretInfo) {
				if (((WorldSecretInfo) item).getSecretType() == 2) {
					system++;
				} else {
					shown++;
				}
			}
		}
		assertEquals(2, shown);
		assertEquals(1, system);
	}

	@Test
	public void aSecretIsPublished() throws Exception {
		Activity edit = open(new Intent(context, SecretEditActivity.class));
		((EditText) edit.findViewById(R.id.et_detail)).setText("第一句悄悄话");
		shadowOf(edit).clickMenuItem(R.id.secert_edit_action_publish);
		app.follow(1500);
		// The upload runs on the app's real thread pool: give it real time to reach the stand-in.
		for (int i = 0; i < 100 && app.backend.store.where("secrets", "uid", UID).isEmpty(); i++) {
			app.follow(250);
		}
		Map<String, Object> saved = app.backend.store.where("secrets", "uid", UID).get(0);
		assertEquals("第一句悄悄话", saved.get("content"));
		assertTrue(edit.isFinishing() || ShadowDialog.getLatestDialog() != null);
	}

	@Test
	public void aSecretIsOpenedCommentedRepliedAndFavoured() throws Exception {
		secret("201", OTHER, "谁在听", 1);
		Activity info = openSecret("201");
		assertEquals("谁在听", ((TextView) info.findViewById(R.id.txt_content)).getText().toString());

		((EditText) info.findViewById(R.id.et_foot_editer)).setText("我在");
		click(info, R.id.btn_foot_pubcomment);
		assertEquals(1, app.backend.store.where("secretcomments", "secretId", 201L).size());
		ListView comments = (ListView) info.findViewById(R.id.comment_view);
		assertEquals(1, comments.getAdapter().getCount());

		comments.performItemClick(null, 0, 0);
		((EditText) info.findViewById(R.id.et_foot_editer)).setText("回你一句");
		click(info, R.id.btn_foot_pubcomment);
		Map<String, Object> reply = null;
		for (Map<String, Object> c : app.backend.store.where("secretcomments", "secretId", 201L)) {
			if ("回你一句".equals(c.get("content"))) {
				reply = c;
			}
		}
		assertNotNull(reply);
		assertEquals(1, reply.get("commentType"));

		click(info, R.id.iv_favor);
		assertTrue(app.backend.store.table("secretfavors").containsKey(UID + ":201"));
		assertEquals("1", ((TextView) info.findViewById(R.id.txt_favorite)).getText().toString());
	}

	@Test
	public void anOwnSecretIsDeleted() throws Exception {
		secret("301", UID, "删掉我", 0);
		Activity info = openSecret("301");
		// the only item of an own secret's menu: delete
		shadowOf(info).clickMenuItem(R.id.secretinfo_action_menu0);
		confirmLatestDialog();
		assertNull(app.backend.store.table("secrets").get("301"));
		assertTrue(info.isFinishing());
	}

	@Test
	public void aBlankSecretIsNotPublished() throws Exception {
		Activity edit = open(new Intent(context, SecretEditActivity.class));
		((EditText) edit.findViewById(R.id.et_detail)).setText("   ");
		shadowOf(edit).clickMenuItem(R.id.secert_edit_action_publish);
		app.follow(1500);
		assertEquals("请写点什么再发表吧!", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.store.table("secrets").isEmpty());
	}

	@Test
	public void aDeletedSecretClosesItsScreen() throws Exception {
		Activity info = openSecret("999");
		assertEquals("该悄悄话已删除。", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
	}

	@Test
	public void aSecretIsReported() throws Exception {
		secret("401", OTHER, "广告", 0);
		WorldSecretInfo s = new WorldSecretInfo();
		s.setId(401L);
		Intent intent = new Intent(context, ReportActivity.class);
		intent.putExtra("menus", (Serializable) Arrays.asList(new PopuMenuItem(4, "广告"), new PopuMenuItem(0, "其他", true)));
		intent.putExtra("reporttype", "report_type_sec");
		intent.putExtra("worldsecretinfo", s);
		Activity report = open(intent);
		click(report, R.id.btn_report_submit);
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());

		ListView reasons = (ListView) report.findViewById(R.id.lv_report_reasons);
		reasons.performItemClick(null, 0, 0);
		click(report, R.id.btn_report_submit);
		Map<String, Object> row = app.backend.store.table("reports").values().iterator().next();
		assertEquals("401", row.get("id"));
		assertEquals("广告", row.get("content"));
	}

	@Test
	public void ownSecretsAreManaged() throws Exception {
		secret("501", UID, "我的第一句", 0);
		secret("502", UID, "我的第二句", 1);
		secret("503", OTHER, "别人的", 0);
		Activity manager = open(new Intent(context, SecretsManagerActivity.class));
		ListView mine = (ListView) ((com.selsator.pangker.ui.PullToRefreshListView) manager.findViewById(R.id.lv_my_secrets))
				.getRefreshableView();
		int shown = 0;
		for (int i = 0; i < mine.getAdapter().getCount(); i++) {
			if (mine.getAdapter().getItem(i) instanceof WorldSecretInfo) {
				shown++;
			}
		}
		assertEquals(2, shown);
	}

	private int pollResets(long lastVisit) throws Exception {
		new PreferenceStore(context).putLong2("NEW_SECRET_NOTICE" + UID + 1, lastVisit);
		final int[] resets = { 0 };
		context.setApiObserver(() -> resets[0]++);
		WorldSecretNotifier notifier = new WorldSecretNotifier(context);
		notifier.start();
		app.follow(2000);
		notifier.stop();
		return resets[0];
	}

	@Test
	public void newSecretsAreNoticed() throws Exception {
		secret("601", OTHER, "新的一句", 0);
		assertTrue(pollResets(System.currentTimeMillis() - 60000) > 0);
	}

	@Test
	public void noNoticeWithoutNewSecrets() throws Exception {
		secret("602", OTHER, "旧的一句", 0);
		assertEquals(0, pollResets(System.currentTimeMillis() + 60000));
	}
}
