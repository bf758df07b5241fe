package com.selsator.pangker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.activity.WelcomeActivity;
import com.selsator.pangker.activity.about.FeedbackActivity;
import com.selsator.pangker.activity.about.PangkerWizardActivity;
import com.selsator.pangker.activity.account.EgoInfoActivity;
import com.selsator.pangker.activity.account.LoginActivity;
import com.selsator.pangker.activity.account.LoginVerificationActivity;
import com.selsator.pangker.activity.account.PasswordMobileActivity;
import com.selsator.pangker.activity.account.RegisterMobileActivity;
import com.selsator.pangker.activity.account.RegisterSimplifyActivity;
import com.selsator.pangker.activity.account.RegisterVerificationActivity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.util.PreferenceStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobile.crypto.RequestSigner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The account jobs through the app's own screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private static final String PHONE = "13800000001";
	private final AppRunner app = new AppRunner();

	@Before
	public void start() throws Exception {
		app.startServers();
	}

	@After
	public void stop() {
		app.stopServers();
	}

	private Activity open(Class<? extends Activity> type) throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return app.follow(500);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private Activity click(Activity a, int id, long millis) throws Exception {
		a.findViewById(id).performClick();
		return app.follow(millis);
	}

	/** A registered user, stored as the backend stores one, with the password as the app sends it. */
	private Map<String, Object> addUser(String password) throws Exception {
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", "20001");
		user.put("account", "pk20001");
		user.put("phone", PHONE);
		user.put("password", RequestSigner.encryptOrNull(password));
		user.put("impassword", "im-secret");
		user.put("nickname", "老王");
		user.put("sex", 1);
		user.put("iconType", 0);
		user.put("sign", "");
		app.backend.store.table("users").put("20001", user);
		return user;
	}

	private String codeFor(String purpose) {
		return String.valueOf(app.backend.store.table("verifycodes").get(purpose + ":" + PHONE).get("code"));
	}

	private void logIn() {
		UserInfo user = new UserInfo();
		user.setUserId("20001");
		user.setUserName("老王");
		user.setAccount("pk20001");
		((PangkerApplication) RuntimeEnvironment.getApplication()).setUserInfo(user);
	}

	@Test
	public void welcomeOffersRegisterAndLogin() throws Exception {
		Activity welcome = open(WelcomeActivity.class);
		assertTrue(click(welcome, R.id.btn_login_account, 500) instanceof LoginActivity);
	}

	@Test
	public void registerWithPhoneCodeNicknameAndPassword() throws Exception {
		Activity mobile = open(RegisterMobileActivity.class);
		type(mobile, R.id.et_phone, PHONE);
		Activity verify = click(mobile, R.id.btn_next, 3000);
		assertTrue(verify instanceof RegisterVerificationActivity);

		type(verify, R.id.et_phone, codeFor("register"));
		Activity simplify = click(verify, R.id.btn_next, 3000);
		assertTrue(simplify instanceof RegisterSimplifyActivity);

		type(simplify, R.id.et_nickname, "小明");
		type(simplify, R.id.et_password, "secret1");
		Activity ego = click(simplify, R.id.btn_next, 3000);
		assertTrue(ego instanceof EgoInfoActivity);
		click(ego, R.id.btn_commit, 3000);

		List<Map<String, Object>> users = app.backend.store.where("users", "phone", PHONE);
		assertEquals(1, users.size());
		assertEquals("小明", users.get(0).get("nickname"));
		assertEquals(RequestSigner.encryptOrNull("secret1"), users.get(0).get("password"));
		assertEquals(1, users.get(0).get("sex"));
		assertReachesMainThroughStart();
	}

	/** After a login the start screen loads the user and leaves for the main screen. */
	private void assertReachesMainThroughStart() throws Exception {
		Activity last = app.follow(6000);
		boolean started = false;
		for (Activity a : app.screens) {
			started |= a.getClass().getSimpleName().equals("StartActivity");
		}
		assertTrue(started);
		assertEquals("MainActivity", last.getClass().getSimpleName());
	}

	@Test
	public void wrongVerificationCodeIsRefused() throws Exception {
		Activity mobile = open(RegisterMobileActivity.class);
		type(mobile, R.id.et_phone, PHONE);
		Activity verify = click(mobile, R.id.btn_next, 3000);
		String wrong = codeFor("register").equals("000000") ? "111111" : "000000";
		type(verify, R.id.et_phone, wrong);
		assertTrue(click(verify, R.id.btn_next, 3000) instanceof RegisterVerificationActivity);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginWithPhoneAndPassword() throws Exception {
		addUser("secret1");
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_pass0, PHONE);
		type(login, R.id.et_pass1, "secret1");
		click(login, R.id.btn_submit, 3000);
		assertReachesMainThroughStart();
		PreferenceStore prefs = new PreferenceStore(login);
		assertEquals(PHONE, prefs.getString("login_phone", ""));
		assertTrue(prefs.getBoolean("login_account_type", false));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		addUser("secret1");
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_pass0, PHONE);
		type(login, R.id.et_pass1, "secret2");
		assertTrue(click(login, R.id.btn_submit, 3000) instanceof LoginActivity);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyPasswordIsRefusedWithoutAsking() throws Exception {
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_pass0, PHONE);
		type(login, R.id.et_pass1, "");
		assertTrue(click(login, R.id.btn_submit, 1000) instanceof LoginActivity);
		assertEquals("请输入正确的密码!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recoverPasswordWithSmsCode() throws Exception {
		addUser("secret1");
		Activity mobile = open(PasswordMobileActivity.class);
		type(mobile, R.id.et_phone, PHONE);
		Activity verify = click(mobile, R.id.btn_next, 3000);
		assertTrue(verify instanceof LoginVerificationActivity);
		type(verify, R.id.et_phone, codeFor("password"));
		Activity next = click(verify, R.id.btn_next, 3000);
		assertEquals("PassSafetySetActivity", next.getClass().getSimpleName());
	}

	@Test
	public void feedbackReachesTheBackend() throws Exception {
		logIn();
		Activity feedback = open(FeedbackActivity.class);
		((TextView) feedback.findViewById(R.id.et_detail)).setText("希望增加夜间模式");
		click(feedback, R.id.btn_send, 3000);
		Map<String, Map<String, Object>> rows = app.backend.store.table("feedback");
		assertEquals(1, rows.size());
		assertEquals("希望增加夜间模式", rows.values().iterator().next().get("desc"));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void emptyFeedbackIsNotSent() throws Exception {
		logIn();
		Activity feedback = open(FeedbackActivity.class);
		click(feedback, R.id.btn_send, 1000);
		assertEquals("请填写反馈信息!", ShadowToast.getTextOfLatestToast());
		assertTrue(app.backend.store.table("feedback").isEmpty());
	}

	@Test
	public void versionCheckAnsweredByBackend() throws Exception {
		logIn();
		Activity wizard = open(PangkerWizardActivity.class);
		click(wizard, R.id.ly_verson, 3000);
		assertEquals("已经是最新版本，无需更新!", ShadowToast.getTextOfLatestToast());

		Map<String, Object> newer = new LinkedHashMap<String, Object>();
		newer.put("versioncode", "2");
		newer.put("illustrate", "2.0");
		newer.put("appurl", "http://127.0.0.1:" + app.backend.port() + "/Pangker.apk");
		newer.put("forceUpdate", 0);
		app.backend.store.table("versions").put("2", newer);
		click(wizard, R.id.ly_verson, 3000);
		assertTrue(new PreferenceStore(wizard).getBoolean("NEW_VERSION_NOTICE", false));
	}

	@Test
	public void mainScreenShowsTabsAndSwitchesToHome() throws Exception {
		logIn();
		MainActivity main = (MainActivity) open(MainActivity.class);
		assertNotNull(main.findViewById(R.id.tab_content));
		assertEquals("消息", ((TextView) main.findViewById(R.id.mmtitle)).getText().toString().substring(0, 2));
		main.findViewById(R.id.radio_home).performClick();
		app.follow(500);
		assertEquals("我", ((TextView) main.findViewById(R.id.mmtitle)).getText().toString());
		// the home tab's own view (HomeActivity's layout) is now in the tab area
		assertNotNull(main.findViewById(R.id.nickname));
		assertFalse(main.isFinishing());
	}
}
