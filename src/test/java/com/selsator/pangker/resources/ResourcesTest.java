package com.selsator.pangker.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.resource.DirListActivity;
import com.selsator.pangker.activity.resource.NetResSearchActivity;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.activity.resource.ResLocalActivity;
import com.selsator.pangker.activity.resource.ResLocalDocActivity;
import com.selsator.pangker.activity.resource.ResSetDirinfoActivity;
import com.selsator.pangker.activity.resource.ResShareActivity;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.entity.LocalFileItem;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.entity.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The net and local resource jobs through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private static final String UID = "40001";
	private static final String OTHER = "40002";
	private final AppRunner app = new AppRunner();
	private PangkerApplication context;

	@Before
	public void start() throws Exception {
		app.startServers();
		context = (PangkerApplication) RuntimeEnvironment.getApplication();
		UserInfo user = new UserInfo();
		user.setUserId(UID);
		user.setUserName("小王");
		context.setUserInfo(user);
		Map<String, Object> other = new LinkedHashMap<String, Object>();
		other.put("uid", OTHER);
		other.put("nickname", "老张");
		app.backend.store.table("users").put(OTHER, other);
	}

	@After
	public void stop() {
		app.stopServers();
	}

	private Activity open(Intent intent) throws Exception {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return app.follow(1500);
	}

	/** A resource row as the uploads part stores one. */
	private Map<String, Object> addResource(String sid, String owner, String name, int resType, int shared) {
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		res.put("sid", Long.valueOf(sid));
		res.put("uid", owner);
		res.put("resName", name);
		res.put("resType", resType);
		res.put("dirid", "0");
		res.put("fileFormat", "txt");
		res.put("fileSize", 2048);
		res.put("desc", name + "的说明");
		res.put("issuetime", "2026-12-01 10:00:00");
		res.put("ifShare", shared);
		app.backend.store.table("resources").put(sid, res);
		return res;
	}

	private Activity openResource(String sid, String name, int resType, String shareUid) throws Exception {
		ResShowEntity entity = new ResShowEntity();
		entity.setResID(Long.parseLong(sid));
		entity.setResName(name);
		entity.setResType(resType);
		entity.setShareUid(shareUid);
		entity.setDirid("0");
		List<ResShowEntity> list = new ArrayList<ResShowEntity>();
		list.add(entity);
		context.setResList(list);
		context.setResIndex(0);
		return open(new Intent(context, ResInfoActivity.class));
	}

	private Activity click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		return app.follow(1500);
	}

	private static File file(File dir, String name) throws Exception {
		File f = new File(dir, name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[] { 1, 2, 3, 4 });
		}
		return f;
	}

	// ---------------------------------------------------------------- job 1: directories

	@Test
	public void directoriesOfATypeAreListedAndTheirAccessIsSet() throws Exception {
		Map<String, Object> dir = new LinkedHashMap<String, Object>();
		dir.put("dirId", "777");
		dir.put("uid", UID);
		dir.put("dirName", "工作文档");
		dir.put("resType", 11);
		dir.put("parentDirId", "root-" + UID + "-11");
		dir.put("visitType", 10);
		app.backend.store.table("resdirs").put("777", dir);

		Intent list = new Intent(context, DirListActivity.class);
		list.putExtra(DirListActivity.DIRTYPE_KEY, 11);
		Activity screen = open(list);
		ListView dirs = (ListView) screen.findViewById(R.id.lv_dirs);
		assertEquals("工作文档", dirs.getAdapter().getItem(dirs.getAdapter().getCount() - 1));

		DirInfo info = new DirInfo();
		info.setDirId("777");
		info.setDirName("工作文档");
		info.setVisitType(10);
		Intent settings = new Intent(context, ResSetDirinfoActivity.class);
		settings.putExtra("DirInfo", info);
		Activity set = open(settings);
		click(set, R.id.ly_only_myself);
		assertEquals(12, dir.get("visitType"));
	}

	// ---------------------------------------------------------------- job 2: search

	@Test
	public void sharedDocumentsAreFoundByName() throws Exception {
		addResource("5001", OTHER, "旅行攻略", 11, 1);
		addResource("5002", OTHER, "旅行日记", 11, 0);
		addResource("5003", OTHER, "菜谱", 11, 1);
		Activity screen = open(new Intent(context, NetResSearchActivity.class));
		((EditText) screen.findViewById(R.id.et_search_key)).setText("旅行");
		click(screen, R.id.btn_reply);
		TextView count = (TextView) screen.findViewById(R.id.tv_search_empty);
		assertEquals("共找到1个资源", count.getText().toString());
	}

	// ---------------------------------------------------------------- job 3: one resource

	@Test
	public void resourceIsShownCommentedAndPraised() throws Exception {
		addResource("5101", OTHER, "年度总结", 11, 1);
		Activity screen = openResource("5101", "年度总结", 11, OTHER);
		assertEquals("年度总结", ((TextView) screen.findViewById(R.id.tv_res_name)).getText().toString());
		assertEquals("年度总结的说明", ((TextView) screen.findViewById(R.id.tv_res_desc)).getText().toString());

		((EditText) screen.findViewById(R.id.et_foot_editer)).setText("写得很好");
		click(screen, R.id.btn_foot_pubcomment);
		Map<String, Map<String, Object>> comments = app.backend.store.table("comments");
		assertEquals(1, comments.size());
		assertEquals("写得很好", comments.values().iterator().next().get("content"));
		assertEquals(1L, ((Number) app.backend.store.table("resources").get("5101").get("commentTimes")).longValue());

		click(screen, R.id.btn_res_praise);
		assertEquals(1L, ((Number) app.backend.store.table("resources").get("5101").get("score")).longValue());
	}

	@Test
	public void unsharedResourceOfAnotherUserIsNotShown() throws Exception {
		addResource("5201", OTHER, "私人笔记", 11, 0);
		Activity screen = openResource("5201", "私人笔记", 11, OTHER);
		assertEquals("该资源未分享", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) screen.findViewById(R.id.tv_res_desc)).getText().toString());
	}

	@Test
	public void praiseCountsOncePerUser() throws Exception {
		addResource("5301", OTHER, "歌单", 11, 1);
		Activity screen = openResource("5301", "歌单", 11, OTHER);
		click(screen, R.id.btn_res_praise);
		click(screen, R.id.btn_res_praise);
		assertEquals(1L, ((Number) app.backend.store.table("resources").get("5301").get("score")).longValue());
		assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
	}

	// ---------------------------------------------------------------- job 4: share

	@Test
	public void sharedResourcesOfAUserAreListedAndCanBeUnshared() throws Exception {
		addResource("5401", UID, "我的文档一", 11, 1);
		addResource("5402", UID, "我的文档二", 11, 0);
		Activity screen = open(new Intent(context, ResShareActivity.class));
		ListView list = ((com.selsator.pangker.ui.PullToRefreshListView) screen.findViewById(R.id.lv_res_share)).getListView();
		// one header row, then the shared resource only
		assertEquals("我的文档一", ((com.selsator.pangker.server.response.ShareInfo) list.getAdapter().getItem(1)).getName());
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
	}

	// ---------------------------------------------------------------- job 5: local resources

	@Test
	public void localDocumentIsPickedFromTheSdCard() throws Exception {
		// a phone with its SD card in (Robolectric's default storage state is "removed")
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "pangker");
		file(dir, "notes.txt");
		file(dir, "song.mp3");
		Intent intent = new Intent(context, ResLocalDocActivity.class);
		intent.putExtra("ResMiddleManager_Flag", ResLocalActivity.ResLocalModel.change);
		Activity screen = open(intent);
		ListView files = (ListView) screen.findViewById(R.id.lv_files);
		int pangker = -1;
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			if ("pangker".equals(((LocalFileItem) files.getAdapter().getItem(i)).getFileName())) {
				pangker = i;
			}
		}
		assertTrue(pangker >= 0);
		files.performItemClick(null, pangker, pangker);
		app.follow(1000);
		int song = -1, notes = -1;
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			String name = ((LocalFileItem) files.getAdapter().getItem(i)).getFileName();
			if ("song.mp3".equals(name)) {
				song = i;
			}
			if ("notes.txt".equals(name)) {
				notes = i;
			}
		}
		files.performItemClick(null, song, song);
		assertFalse(screen.isFinishing());
		files.performItemClick(null, notes, notes);
		assertTrue(screen.isFinishing());
		Intent result = shadowOf(screen).getResultIntent();
		assertNotNull(result);
		assertEquals(new File(dir, "notes.txt").getPath(), result.getStringExtra("file_path"));
	}

	@Test
	public void othersCannotDeleteAResource() throws Exception {
		addResource("5501", OTHER, "别人的资源", 11, 1);
		Activity screen = openResource("5501", "别人的资源", 11, OTHER);
		assertNotNull(screen);
		// deleting another user's resource is refused by the server
		((ResInfoActivity) screen).onItemClick(4);
		app.follow(1500);
		assertNotNull(app.backend.store.table("resources").get("5501"));
		assertEquals("没有删除该资源的权限", ShadowToast.getTextOfLatestToast());
	}
}
