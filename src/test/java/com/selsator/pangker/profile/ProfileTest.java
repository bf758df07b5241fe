package com.selsator.pangker.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.UserInfoEditActivity;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarCameraPopActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.footprint.FootprintsActivity;
import com.selsator.pangker.activity.resource.ResCollectActivity;
import com.selsator.pangker.activity.root.InviterActivity;
import com.selsator.pangker.activity.root.PassSafetySetActivity;
import com.selsator.pangker.activity.root.PangkerResManagerActivity;
import com.selsator.pangker.activity.root.CitySelectionActivity;
import com.selsator.pangker.activity.root.FingerPrintActivity;
import com.selsator.pangker.activity.root.PrivacyManagerActivity;
import com.selsator.pangker.activity.root.SoundSetActivity;
import com.selsator.pangker.activity.root.WebsiteNameSetActivity;
import com.selsator.pangker.activity.wxapi.WXEntryActivity;
import com.selsator.pangker.entity.Area;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.util.PreferenceStore;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import mobile.crypto.RequestSigner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile jobs through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private static final String ME = "30001";
	private static final String OTHER = "30002";
	private final AppRunner app = new AppRunner();

	@Before
	public void start() throws Exception {
		app.startServers();
		addUser(ME, "pk30001", "13900000001", "小李");
		addUser(OTHER, "pk30002", "13900000002", "阿强");
		UserInfo user = new UserInfo();
		user.setUserId(ME);
		user.setUserName("小李");
		user.setAccount("pk30001");
		user.setSex(0);
		((PangkerApplication) RuntimeEnvironment.getApplication()).setUserInfo(user);
	}

	@After
	public void stop() {
		app.stopServers();
	}

	private Map<String, Object> addUser(String uid, String account, String phone, String name) {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", uid);
		user.put("account", account);
		user.put("phone", phone);
		user.put("password", "pw");
		user.put("impassword", "im");
		user.put("nickname", name);
		user.put("sex", 0);
		user.put("iconType", 0);
		user.put("sign", "");
		app.backend.store.table("users").put(uid, user);
		return user;
	}

	private Map<String, Object> user(String uid) {
		return app.backend.store.table("users").get(uid);
	}

	private Activity open(Intent intent) throws Exception {
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		RuntimeEnvironment.getApplication().startActivity(intent);
		return app.follow(2500);
	}

	private Activity open(Class<? extends Activity> type) throws Exception {
		return open(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	private Activity click(Activity a, int id, long millis) throws Exception {
		a.findViewById(id).performClick();
		return app.follow(millis);
	}

	private void confirmLatestDialog(long millis) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		dialog.findViewById(R.id.btn_dialog_confirm).performClick();
		app.follow(millis);
	}

	private void clickMenuItem(String label, long millis) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		LinearLayout items = (LinearLayout) dialog.findViewById(R.id.buttonsContainer);
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView title = (TextView) items.getChildAt(i).findViewById(R.id.app_label);
			if (label.equals(title.getText().toString())) {
				items.getChildAt(i).performClick();
				app.follow(millis);
				return;
			}
		}
		throw new AssertionError("no menu item " + label);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private File picture(String name) throws Exception {
		Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	// ---- 1. own profile ----

	@Test
	public void editOwnProfileSavesNicknameAndSign() throws Exception {
		user(ME).put("sign", "旧签名");
		Activity edit = open(UserInfoEditActivity.class);
		assertEquals("旧签名", text(edit, R.id.user_tv_sign));
		((TextView) edit.findViewById(R.id.user_tv_username)).setText("小李子");
		((TextView) edit.findViewById(R.id.user_tv_sign)).setText("新的签名");
		click(edit, R.id.iv_more, 2000);

		assertEquals("小李子", user(ME).get("nickname"));
		assertEquals("新的签名", user(ME).get("sign"));
		UserInfo saved = ((PangkerApplication) RuntimeEnvironment.getApplication()).getUserInfo();
		assertEquals("小李子", saved.getUserName());
		assertTrue(edit.isFinishing());
	}

	@Test
	public void blankNicknameIsRefusedWithoutAsking() throws Exception {
		Activity edit = open(UserInfoEditActivity.class);
		((TextView) edit.findViewById(R.id.user_tv_username)).setText("  ");
		click(edit, R.id.iv_more, 1000);
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals("小李", user(ME).get("nickname"));
	}

	@Test
	public void citySelectionReturnsTheAreaIds() throws Exception {
		CitySelectionActivity city = (CitySelectionActivity) open(CitySelectionActivity.class);
		((Spinner) city.findViewById(R.id.sp_province)).setSelection(18);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		((Spinner) city.findViewById(R.id.sp_city)).setSelection(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		city.findViewById(R.id.btn_city_ok).performClick();

		Intent result = shadowOf(city).getResultIntent();
		Area area = (Area) result.getSerializableExtra("area");
		assertEquals("440000", area.getProvinceID());
		assertEquals("440300", area.getCityID());
		assertTrue(area.getAreaAddress().startsWith("广东省-深圳市-"));
	}

	@Test
	public void addedPortraitIsUploadedAndListed() throws Exception {
		ActionBarCameraPopActivity edit = (ActionBarCameraPopActivity) open(UserInfoEditActivity.class);
		edit.doImageBitmap(picture("p1.png").getPath());
		confirmLatestDialog(2000);
		edit.doImageBitmap(picture("p2.png").getPath());
		confirmLatestDialog(2000);

		Map<String, Map<String, Object>> icons = app.backend.store.table("usericons");
		assertTrue(icons.containsKey(ME));
		String list = String.valueOf(user(ME).get("usericon"));
		assertTrue(list.startsWith(ME + ";" + ME + "_"));
		assertEquals(2, ((LinearLayout) edit.findViewById(R.id.reserve_portaits)).getChildCount());
		assertEquals(list, ((PangkerApplication) RuntimeEnvironment.getApplication()).getUserInfo().getUsericon());
	}

	@Test
	public void deletedPortraitLeavesTheRow() throws Exception {
		ActionBarCameraPopActivity edit = (ActionBarCameraPopActivity) open(UserInfoEditActivity.class);
		edit.doImageBitmap(picture("p1.png").getPath());
		confirmLatestDialog(2000);
		edit.doImageBitmap(picture("p2.png").getPath());
		confirmLatestDialog(2000);
		LinearLayout row = (LinearLayout) edit.findViewById(R.id.reserve_portaits);
		String second = String.valueOf(user(ME).get("usericon")).split(";")[1];

		row.getChildAt(1).performLongClick();
		clickMenuItem("删除头像", 2000);
		assertEquals(ME + ";", user(ME).get("usericon"));
		assertFalse(app.backend.store.table("usericons").containsKey(second));
		assertEquals(1, row.getChildCount());
	}

	@Test
	public void inviterIsFoundByPangkerNumber() throws Exception {
		Activity inviter = open(InviterActivity.class);
		((EditText) inviter.findViewById(R.id.et_inviter)).setText("pk39999");
		click(inviter, R.id.btn_inviter, 2000);
		assertEquals("邀请人不存在", ShadowToast.getTextOfLatestToast());

		((EditText) inviter.findViewById(R.id.et_inviter)).setText("pk30002");
		click(inviter, R.id.btn_inviter, 2000);
		assertEquals(Long.valueOf(OTHER), user(ME).get("inviteUid"));
		assertEquals(Long.valueOf(OTHER), ((PangkerApplication) RuntimeEnvironment.getApplication()).getUserInfo()
				.getInviteUid());
	}

	// ---- 2. another user's page ----

	@Test
	public void footprintsFollowTheFootprintGrant() throws Exception {
		Map<String, Object> print = new LinkedHashMap<String, Object>();
		print.put("id", 1L);
		print.put("uid", OTHER);
		print.put("content", "到此一游");
		print.put("dealTime", "2026-12-01 10:00:00");
		print.put("poiAddress", "西湖");
		app.backend.store.table("footprints").put("1", print);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWebSideActivity.class);
		intent.putExtra("userid", OTHER);
		Activity page = open(intent);

		Activity prints = click(page, R.id.btn_look_footprint, 3000);
		assertTrue(prints instanceof FootprintsActivity);
		assertEquals(1, ((ListView) prints.findViewById(R.id.lv_footprints)).getAdapter().getCount());

		Map<String, Object> grant = new LinkedHashMap<String, Object>();
		grant.put("uid", Long.valueOf(OTHER));
		grant.put("grantType", 3);
		grant.put("grantInfo", "");
		grant.put("members", "");
		app.backend.store.table("grants").put(OTHER + ":4", grant);
		assertEquals(prints, click(page, R.id.btn_look_footprint, 3000));
		assertEquals("您无权访问！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void visitorsAndCollectsOfMySite() throws Exception {
		Map<String, Object> visit = new LinkedHashMap<String, Object>();
		visit.put("uid", ME);
		visit.put("visitor", OTHER);
		visit.put("time", System.currentTimeMillis());
		app.backend.store.table("visitors").put(ME + ":" + OTHER, visit);
		Map<String, Object> res = new LinkedHashMap<String, Object>();
		res.put("sid", 501L);
		res.put("uid", OTHER);
		res.put("resOwnerNickname", "阿强");
		res.put("resName", "春天.jpg");
		res.put("resType", 12);
		app.backend.store.table("resources").put("501", res);
		Map<String, Object> collect = new LinkedHashMap<String, Object>();
		collect.put("uid", ME);
		collect.put("resid", "501");
		collect.put("time", "2026-12-01 10:00:00");
		app.backend.store.table("collects").put(ME + ":501", collect);

		Activity site = open(PangkerResManagerActivity.class);
		Activity visitors = click(site, R.id.ly_visitors, 3000);
		assertEquals("RecentVisitorActivity", visitors.getClass().getSimpleName());

		Activity collects = open(ResCollectActivity.class);
		assertEquals(1, ((ListView) collects.findViewById(R.id.lv_res_collect)).getAdapter().getCount());
	}

	@Test
	public void userPageShowsTheUserAndFollows() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWebSideActivity.class);
		intent.putExtra("userid", OTHER);
		Activity page = open(intent);
		assertEquals("阿强 ", text(page, R.id.nickname));
		assertEquals("pk30002", text(page, R.id.tv_pangker_num));
		assertNotNull(app.backend.store.table("visitors").get(OTHER + ":" + ME));

		click(page, R.id.btn_copy, 500);
		ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("pk30002", clipboard.getText().toString());

		click(page, R.id.btn_tofans, 2000);
		assertNotNull(app.backend.store.table("attentions").get(ME + ":" + OTHER));
		assertEquals("已关注", text(page, R.id.btn_tofans_text));
	}

	@Test
	public void ownPageIsNotOpenedAsAnotherUsersPage() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserWebSideActivity.class);
		intent.putExtra("userid", ME);
		Activity page = open(intent);
		assertTrue(page.isFinishing());
		assertEquals("这是您自己的主页", ShadowToast.getTextOfLatestToast());
	}

	// ---- 3. settings ----

	@Test
	public void soundSettingsAreSavedAndReadBack() throws Exception {
		Activity sound = open(SoundSetActivity.class);
		CheckBox soundBox = (CheckBox) sound.findViewById(R.id.cb_sound_set);
		assertTrue(soundBox.isChecked());
		soundBox.performClick();
		assertFalse(new PreferenceStore(sound).getBoolean("SOUND_SET" + ME, true));
		Activity again = open(SoundSetActivity.class);
		assertFalse(((CheckBox) again.findViewById(R.id.cb_sound_set)).isChecked());
	}

	@Test
	public void privacyScreenLoadsTheGrantsFromTheBackend() throws Exception {
		Map<String, Object> grant = new LinkedHashMap<String, Object>();
		grant.put("uid", Long.valueOf(ME));
		grant.put("grantType", 2);
		grant.put("grantInfo", "");
		grant.put("members", "");
		app.backend.store.table("grants").put(ME + ":0", grant);
		Activity privacy = open(PrivacyManagerActivity.class);
		assertEquals("仅好友", text(privacy, R.id.tv_call_set));
		assertEquals("所有人", text(privacy, R.id.tv_footprint_set));
	}

	@Test
	public void pangkerNumberIsSetOnce() throws Exception {
		user(OTHER).put("account", "zhangsan88");
		Activity finger = open(FingerPrintActivity.class);
		((EditText) finger.findViewById(R.id.et_pangker_num)).setText("zhangsan88");
		((EditText) finger.findViewById(R.id.et_password)).setText("abc12345");
		((EditText) finger.findViewById(R.id.et_password_confirm)).setText("abc12345");
		click(finger, R.id.btn_pangker_num, 2000);
		assertEquals("该旁客号已被使用", ShadowToast.getTextOfLatestToast());

		((EditText) finger.findViewById(R.id.et_pangker_num)).setText("lisi2024");
		click(finger, R.id.btn_pangker_num, 2000);
		assertEquals("lisi2024", user(ME).get("account"));
		assertEquals("lisi2024", ((PangkerApplication) RuntimeEnvironment.getApplication()).getAccount2());
	}

	@Test
	public void passwordIsChangedOnlyWithTheOldOne() throws Exception {
		user(ME).put("password", RequestSigner.encryptOrNull("old12345"));
		Activity pass = open(PassSafetySetActivity.class);
		((EditText) pass.findViewById(R.id.et_pass0)).setText("wrong123");
		((EditText) pass.findViewById(R.id.et_pass1)).setText("new12345");
		((EditText) pass.findViewById(R.id.et_pass2)).setText("new12345");
		click(pass, R.id.btn_submit, 2000);
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());

		((EditText) pass.findViewById(R.id.et_pass0)).setText("old12345");
		click(pass, R.id.btn_submit, 2000);
		assertEquals(RequestSigner.encryptOrNull("new12345"), user(ME).get("password"));
		assertTrue(pass.isFinishing());
	}

	@Test
	public void websiteNameIsKeptByTheBackend() throws Exception {
		Activity site = open(WebsiteNameSetActivity.class);
		((EditText) site.findViewById(R.id.et_sitename)).setText("旁客");
		click(site, R.id.iv_more, 500);
		assertEquals("网站名称为6-10个汉字或12-20个字母", ShadowToast.getTextOfLatestToast());

		((EditText) site.findViewById(R.id.et_sitename)).setText("小李的旁客网站");
		click(site, R.id.iv_more, 500);
		confirmLatestDialog(2000);
		assertEquals("小李的旁客网站", user(ME).get("websiteName"));
		assertEquals("小李的旁客网站", ((PangkerApplication) RuntimeEnvironment.getApplication()).getUserInfo()
				.getWebsiteName());
	}

	// ---- 4. sharing to WeChat ----

	@Test
	public void shareToWeixinIsAnsweredInWXEntryActivity() throws Exception {
		ActionBarPopActivity page = (ActionBarPopActivity) open(SoundSetActivity.class);
		java.lang.reflect.Field api = ActionBarPopActivity.class.getDeclaredField("mIwxapi");
		api.setAccessible(true);
		api.set(page, WXAPIFactory.createWXAPI(page, "wx-app-id"));
		assertTrue(page.share2Weixin(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), "旁客", "来看看", "http://example.invalid/", 0));
		Activity entry = app.follow(1000);
		assertTrue(entry instanceof WXEntryActivity);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		assertTrue(entry.isFinishing());
	}
}
