/*
 * Exercises account flows end to end: registration, login by phone or account, changing account,
 * password recovery by SMS and by security question, feedback, crash reports, version checks,
 * sharing and the main tabs. Each test gets a fresh AppRunner whose servers start in @Before and
 * stop in @After. Users, friends and versions are written straight into the backend's store
 * tables, and results are checked both on screen and toasts and in those same tables. Helpers
 * chain screens: fromStart leads to register or login, changeAccount returns to login from the
 * main screen, and recover walks the SMS recovery.
 */
package com.selsator.pangker.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selsator.pangker.AppRunner;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.R;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.activity.WelcomeActivity;
import com.selsator.pangker.activity.about.FeedbackActivity;
import com.selsator.pangker.activity.about.PangkerIntroducedActivity;
import com.selsator.pangker.activity.about.PangkerWizardActivity;
import com.selsator.pangker.activity.account.EgoInfoActivity;
import com.selsator.pangker.activity.account.LoginActivity;
import com.selsator.pangker.activity.account.LoginVerificationActivity;
import com.selsator.pangker.activity.account.PasswordMobileActivity;
import com.selsator.pangker.activity.account.RegisterMobileActivity;
import com.selsator.pangker.activity.account.RegisterSimplifyActivity;
import com.selsator.pangker.activity.account.RegisterVerificationActivity;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mobile.crypto.RequestSigner;

import org.jivesoftware.smack.packet.Presence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account jobs from the program's start (launcher, welcome screen), tapping through the app's own screens,
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Two phone numbers keep the two accounts of one test apart, both in the users table and in
	 * the verifycodes keys.
	 */
	private static final String PHONE = "13800000001";
	private static final String PHONE2 = "13800000002";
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
		// Starts the screen straight from the application context, skipping the launcher and its
		// service. FLAG_ACTIVITY_NEW_TASK is needed to start from a context that is not an
		// activity, and follow(500) gives two steps to open the screen.
		Intent intent = new Intent(context, type);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return app.follow(500);
	}

	private static void type(Activity a, int id, String text) {
		AppRunner.type(a, id, text);
	}

	private Activity click(Activity a, int id, long millis) throws Exception {
		return app.tap(a, id, millis);
	}

	/** The options menu item of the screen, as the menu key and a tap on the item do. */
	private Activity menu(Activity a, int id, long millis) throws Exception {
		// Fires the options item by its id without opening the menu.
		shadowOf(a).clickMenuItem(id);
		return app.follow(millis);
	}

	/** Taps a row of the newest list dialog (an action sheet). */
	private Activity sheetItem(int position, long millis) throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Rows are picked by position: the recovery tests use 0 for the security question and 1
		// for the SMS code.
		ListView list = (ListView) dialog.findViewById(R.id.content_list);
		// The click passes no row view and uses the position as the id.
		list.performItemClick(null, position, position);
		return app.follow(millis);
	}

	/** The launcher, the start screen and the service, up to the first screen a new user sees. */
	private Activity fromStart() throws Exception {
		app.launch();
		Activity welcome = app.follow(8000);
		assertTrue(welcome instanceof WelcomeActivity);
		return welcome;
	}

	/** A registered user, stored as the backend stores one, with the password as the app sends it. */
	private Map<String, Object> addUser(String uid, String phone, String nickname, String password) throws Exception {
		// The account is "pk" plus the id, so 20001 gives pk20001, the name the account-login test
		// types. The IM password im-secret is what the second-phone test logs in with.
		Map<String, Object> user = new LinkedHashMap<String, Object>();
		user.put("uid", uid);
		user.put("account", "pk" + uid);
		user.put("phone", phone);
		// Stored in the form the app sends, so the backend's comparison with a login request
		// matches; the tests compare stored passwords the same way.
		user.put("password", RequestSigner.encryptOrNull(password));
		user.put("impassword", "im-secret");
		user.put("nickname", nickname);
		user.put("sex", 1);
		user.put("iconType", 0);
		user.put("sign", "");
		app.backend.store.table("users").put(uid, user);
		return user;
	}

	private String codeFor(String purpose, String phone) {
		// The key is the purpose, a colon and the phone, for example register:13800000001. The
		// value is read as text whatever type the table holds.
		return String.valueOf(app.backend.store.table("verifycodes").get(purpose + ":" + phone).get("code"));
	}

	private String codeFor(String purpose) {
		return codeFor(purpose, PHONE);
	}

	private void logIn() {
		// Sets a user on the application without any server login, which is enough for screens
		// that only read the user id.
		UserInfo user = new UserInfo();
		user.setUserId("20001");
		user.setUserName("老王");
		user.setAccount("pk20001");
		((PangkerApplication) RuntimeEnvironment.getApplication()).setUserInfo(user);
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.mmtitle)).getText().toString();
	}

	/** The main screen's "me" tab, then its "about Pangker" row: the wizard screen. */
	private Activity wizardFromMain(Activity main) throws Exception {
		click(main, R.id.radio_home, 500);
		Activity wizard = click(main, R.id.ly_pangker, 1000);
		assertTrue(wizard instanceof PangkerWizardActivity);
		return wizard;
	}

	/** The sex row of the own profile: the main screen's "me" tab, then its info button. */
	private String ownSex(Activity main) throws Exception {
		click(main, R.id.radio_home, 500);
		Activity info = click(main, R.id.btn_userinfo, 3000);
		assertEquals("UserInfoEditActivity", info.getClass().getSimpleName());
		// The profile screen is finished before its sex row is read. The view keeps its text, and
		// each call to this helper opens a new instance.
		info.finish();
		return ((TextView) info.findViewById(R.id.user_tv_sex)).getText().toString();
	}

	/** Main screen, options menu "settings", then "change account": the service opens the login screen. */
	private Activity changeAccount(Activity main) throws Exception {
		Activity settings = menu(main, R.id.action_setting, 1000);
		assertEquals("PangkerSettingActivity", settings.getClass().getSimpleName());
		Activity login = click(settings, R.id.ly_change_account, 3000);
		assertTrue(login instanceof LoginActivity);
		// The main screen closes when the account changes, so a later register or login yields a
		// new main screen.
		assertTrue(main.isFinishing());
		return login;
	}

	/** Phone, SMS code, nickname and password, own info with the sex button: from the register screen to the main screen. */
	private Activity register(Activity mobile, String phone, String nickname, int sex) throws Exception {
		assertTrue(mobile instanceof RegisterMobileActivity);
		type(mobile, R.id.et_phone, phone);
		Activity verify = click(mobile, R.id.btn_next, 3000);
		assertTrue(verify instanceof RegisterVerificationActivity);
		type(verify, R.id.et_phone, codeFor("register", phone));
		Activity simplify = click(verify, R.id.btn_next, 3000);
		assertTrue(simplify instanceof RegisterSimplifyActivity);
		type(simplify, R.id.et_nickname, nickname);
		type(simplify, R.id.et_password, "secret1");
		Activity ego = click(simplify, R.id.btn_next, 3000);
		assertTrue(ego instanceof EgoInfoActivity);
		// A wait of 0 gives follow no step, so the sex button is only checked here; the commit
		// below then waits 8000 ms for the main screen.
		click(ego, sex, 0);
		return click(ego, R.id.btn_commit, 8000);
	}

	@Test
	public void firstStartShowsWelcomeThenWizardAndIntroduction() throws Exception {
		Activity welcome = fromStart();
		assertEquals("StartActivity", app.screens.get(0).getClass().getSimpleName());
		// back on the welcome screen asks before leaving; the user stays
		welcome.onBackPressed();
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.dismiss();
		// Dismissing the dialog leaves the welcome screen open, not finishing.
		assertFalse(welcome.isFinishing());

		Activity main = register(click(welcome, R.id.btn_register, 1000), PHONE, "小明", R.id.rb_boy);
		Activity wizard = wizardFromMain(main);
		// two of the wizard's pages: the function introduction and the FAQ, each with its own title
		Activity functions = click(wizard, R.id.ly_function, 1000);
		assertEquals("EmbededWebActivity", functions.getClass().getSimpleName());
		// Both pages use the same embedded web screen and are told apart only by the title extra
		// of the intent.
		assertEquals("功能介绍", functions.getIntent().getStringExtra("title"));
		functions.finish();
		Activity faq = click(wizard, R.id.ly_faq, 1000);
		assertEquals("常见问题", faq.getIntent().getStringExtra("title"));
		faq.finish();
		Activity intro = click(wizard, R.id.ly_res_welcome, 1000);
		assertTrue(intro instanceof PangkerIntroducedActivity);
		Activity guide = click(intro, R.id.enter_to_pangker, 1000);
		assertEquals("WorldGuideActivity", guide.getClass().getSimpleName());
		// Entering from the introduction closes it.
		assertTrue(intro.isFinishing());
	}

	@Test
	public void registerFromWelcomeTwoUsersWithMistakes() throws Exception {
		Activity welcome = fromStart();
		Activity mobile = click(welcome, R.id.btn_register, 1000);
		assertTrue(mobile instanceof RegisterMobileActivity);
		type(mobile, R.id.et_phone, PHONE);
		Activity verify = click(mobile, R.id.btn_next, 3000);
		// a wrong code is refused by the stand-in; the screen stays
		String wrong = codeFor("register").equals("000000") ? "111111" : "000000";
		// The code typed is chosen to differ from the real one: 111111 when the stored code
		// happens to be 000000, otherwise 000000.
		type(verify, R.id.et_phone, wrong);
		// Getting the same screen class back from follow shows that no new screen opened after the
		// refusal.
		assertTrue(click(verify, R.id.btn_next, 3000) instanceof RegisterVerificationActivity);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(verify, R.id.et_phone, codeFor("register"));
		Activity simplify = click(verify, R.id.btn_next, 3000);
		assertTrue(simplify instanceof RegisterSimplifyActivity);
		// an empty nickname is refused before anything is sent
		type(simplify, R.id.et_nickname, "");
		type(simplify, R.id.et_password, "secret1");
		assertTrue(click(simplify, R.id.btn_next, 1000) instanceof RegisterSimplifyActivity);
		assertEquals("请输入昵称!", ShadowToast.getTextOfLatestToast());
		// No user row for the phone shows that nothing was registered.
		assertTrue(app.backend.store.where("users", "phone", PHONE).isEmpty());
		type(simplify, R.id.et_nickname, "小明");
		Activity ego = click(simplify, R.id.btn_next, 3000);
		assertTrue(ego instanceof EgoInfoActivity);
		// the agreement link on the own-info screen
		Spanned policy = (Spanned) ((TextView) ego.findViewById(R.id.tv_policy)).getText();
		// The policy text must hold exactly one link. Its onClick is called directly, and follow
		// then picks up the screen it starts.
		ClickableSpan[] links = policy.getSpans(0, policy.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(ego.findViewById(R.id.tv_policy));
		Activity agreement = app.follow(500);
		assertEquals("旁客软件许可及服务协议", agreement.getIntent().getStringExtra("title"));
		agreement.finish();
		Activity main = click(ego, R.id.btn_commit, 8000);
		assertTrue(main instanceof MainActivity);

		// Exactly one row for the phone: the earlier refused attempts created none.
		List<Map<String, Object>> users = app.backend.store.where("users", "phone", PHONE);
		assertEquals(1, users.size());
		assertEquals("小明", users.get(0).get("nickname"));
		// The stored password is in encrypted form, so it is compared by encrypting the same text.
		assertEquals(RequestSigner.encryptOrNull("secret1"), users.get(0).get("password"));
		// the sex left at its default (男) shows on the own profile
		assertEquals("男", ownSex(main));

		// a second user registers on the same phone: change account, then "register" on the login screen
		Activity login = changeAccount(main);
		Activity main2 = register(click(login, R.id.btn_register, 1000), PHONE2, "小红", R.id.rb_girl);
		assertTrue(main2 instanceof MainActivity);
		assertEquals("女", ownSex(main2));
		assertEquals("小红", app.backend.store.where("users", "phone", PHONE2).get(0).get("nickname"));
		// The second registration also switches the application's current user to the new
		// nickname.
		assertEquals("小红", ((PangkerApplication) main2.getApplication()).getUserInfo().getUserName());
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
	public void logInFromWelcomeThenChangeAccountAndLogInAnother() throws Exception {
		// Seeded users can log in at once, without running any registration steps.
		addUser("20001", PHONE, "老王", "secret1");
		addUser("20002", PHONE2, "老李", "secret2");
		Activity welcome = fromStart();
		Activity login = click(welcome, R.id.btn_login_account, 1000);
		assertTrue(login instanceof LoginActivity);
		// a wrong password is refused by the stand-in
		type(login, R.id.et_pass0, PHONE);
		type(login, R.id.et_pass1, "secret2");
		// A wrong password keeps the login screen and shows the backend's refusal as a toast.
		assertTrue(click(login, R.id.btn_submit, 3000) instanceof LoginActivity);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		// by phone number
		type(login, R.id.et_pass1, "secret1");
		Activity main = click(login, R.id.btn_submit, 8000);
		assertTrue(main instanceof MainActivity);
		PangkerApplication pangker = (PangkerApplication) main.getApplication();
		assertEquals("20001", pangker.getUserInfo().getUserId());
		PreferenceStore prefs = new PreferenceStore(main);
		// A login by phone is remembered under login_phone.
		assertEquals(PHONE, prefs.getString("login_phone", ""));

		// log out from the main screen's settings: "exit" asks first (the user cancels), "change account"
		Activity settings = menu(main, R.id.action_setting, 1000);
		// A wait of 500 ms only opens the confirm dialog; dismissing it keeps the user logged in.
		click(settings, R.id.ly_exit, 500);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.dismiss();
		// The settings screen is finished by hand, and changeAccount then opens a new settings
		// screen from the main screen's menu.
		settings.finish();
		Activity login2 = changeAccount(main);

		// by Pangker account
		type(login2, R.id.et_pass0, "pk20002");
		type(login2, R.id.et_pass1, "secret2");
		Activity main2 = click(login2, R.id.btn_submit, 8000);
		assertTrue(main2 instanceof MainActivity);
		assertEquals("20002", pangker.getUserInfo().getUserId());
		assertEquals("pk20002", prefs.getString("login_account", ""));
		// getBoolean is given true as its default, so reading false shows that the account login
		// stored the flag as false.
		assertFalse(prefs.getBoolean("login_account_type", true));
	}

	// job: the same account logged in on a second phone: the first phone is sent back to the login screen

	@Test
	public void loginOnAnotherPhoneSendsTheFirstBackToLogin() throws Exception {
		addUser("20001", PHONE, "老王", "secret1");
		Activity login = click(fromStart(), R.id.btn_login_account, 1000);
		type(login, R.id.et_pass0, PHONE);
		type(login, R.id.et_pass1, "secret1");
		assertTrue(click(login, R.id.btn_submit, 8000) instanceof MainActivity);
		final PangkerApplication pangker = (PangkerApplication) RuntimeEnvironment.getApplication();
		// The IM login happens after the main screen opens, so the test waits up to 40 s of real
		// time for it and then follows 1000 ms more.
		app.waitFor("IM login", () -> pangker.getOpenfireManager() != null && pangker.getOpenfireManager().isLoggedIn());
		app.follow(1000);
		PreferenceStore prefs = new PreferenceStore(pangker);
		// A stored password shows that the login was remembered; the forced logout checked below
		// must clear it.
		assertFalse(prefs.getString("login_password", "").isEmpty());

		// the second phone: the same account at the IM server, announcing its own device id as the app does
		OpenfireManager phone2 = new OpenfireManager(pangker);
		try {
			// A second connection built on the same application logs in with the same IM
			// credentials, acting as the other phone.
			assertTrue(phone2.login("20001", "im-secret"));
			Presence info = new Presence(Presence.Type.available);
			info.setProperty("RUserid", "20001");
			// The presence carries the same user id with a different device id; the app's reaction
			// is checked by the wait below.
			info.setProperty("deviceUniqueID", "phone2-0001");
			info.setProperty("client", "android");
			phone2.getConnection().sendPacket(info);
			// The wait needs a new login screen instance, not the one used to log in.
			app.waitFor("the login screen", () -> app.current() instanceof LoginActivity && app.current() != login);
		} finally {
			// Disconnected in finally, so the second connection does not outlive a failed wait.
			phone2.disconnect();
		}
		Activity back = app.current();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertNotNull(AppRunner.withText(dialog.getWindow().getDecorView(), "您的账号已在其他设备登录, 请重新登录。"));
		// the user acknowledges it: on the login screen, the password to type again
		AppRunner.shown(dialog.findViewById(R.id.btn_dialog_confirm)).performClick();
		app.follow(500);
		assertFalse(dialog.isShowing());
		assertTrue(app.current() instanceof LoginActivity);
		// Both the remembered password and the password field are cleared.
		assertEquals("", prefs.getString("login_password", ""));
		assertEquals("", ((TextView) back.findViewById(R.id.et_pass1)).getText().toString());
	}

	@Test
	public void relativeKeptByTheBackendComesBackAtTheFirstLoginOnAPhone() throws Exception {
		addUser("20001", PHONE, "老王", "secret1");
		addUser("20002", PHONE2, "老李", "secret2");
		// from his old phone the backend keeps his friend 老李 in his relatives group
		for (String[] row : new String[][] { { "friends", "20001", "fuid" }, { "friends", "20002", "fuid" }, { "traces", "20001", "ruid" } }) {
			// Three rows are written: friends 20001:20002 with fuid 20002, friends 20002:20001
			// with fuid 20001, and traces 20001:20002 with ruid 20002, each in group 0. The other
			// id is derived from the row's own uid.
			String other = "20001".equals(row[1]) ? "20002" : "20001";
			Map<String, Object> r = new LinkedHashMap<String, Object>();
			r.put("uid", row[1]);
			r.put(row[2], other);
			r.put("gid", "0");
			app.backend.store.table(row[0]).put(row[1] + ":" + other, r);
		}
		Activity login = click(fromStart(), R.id.btn_login_account, 1000);
		type(login, R.id.et_pass0, PHONE);
		type(login, R.id.et_pass1, "secret1");
		click(login, R.id.btn_submit, 8000);
		// The main screen may open after the click's 8000 ms have passed, so the test waits for
		// it.
		app.waitFor("main screen", () -> app.current() instanceof MainActivity);
		PangkerApplication pangker = (PangkerApplication) app.current().getApplication();
		app.waitFor("老李 restored as a relative", () -> pangker.isRelative("20002"));
		// The user's own id is not counted as a relative.
		assertFalse(pangker.isRelative("20001"));
	}

	@Test
	public void wrongPasswordIsRefused() throws Exception {
		addUser("20001", PHONE, "老王", "secret1");
		// Opened directly, without the launcher, so only the login screen and the backend take
		// part.
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_pass0, PHONE);
		type(login, R.id.et_pass1, "secret2");
		assertTrue(click(login, R.id.btn_submit, 3000) instanceof LoginActivity);
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyPasswordIsRefusedWithoutAsking() throws Exception {
		// No user is seeded, so the toast must come from the app's own check before any request is
		// made.
		Activity login = open(LoginActivity.class);
		type(login, R.id.et_pass0, PHONE);
		type(login, R.id.et_pass1, "");
		assertTrue(click(login, R.id.btn_submit, 1000) instanceof LoginActivity);
		assertEquals("请输入正确的密码!", ShadowToast.getTextOfLatestToast());
	}

	/** Login screen, "forgot password", "by SMS code": phone, code, new password twice, up to the main screen. */
	private Activity recover(Activity login, String phone, String password) throws Exception {
		// The forgot-password button opens an action-sheet dialog rather than a screen, hence the
		// short wait.
		click(login, R.id.btn_getpassword, 500);
		// Row 1 of the sheet is recovery by SMS code.
		Activity mobile = sheetItem(1, 1000);
		assertTrue(mobile instanceof PasswordMobileActivity);
		type(mobile, R.id.et_phone, phone);
		Activity verify = click(mobile, R.id.btn_next, 3000);
		assertTrue(verify instanceof LoginVerificationActivity);
		type(verify, R.id.et_phone, codeFor("password", phone));
		Activity set = click(verify, R.id.btn_next, 3000);
		assertEquals("PassSafetySetActivity", set.getClass().getSimpleName());
		// two passwords that differ are refused
		type(set, R.id.et_pass1, password);
		type(set, R.id.et_pass2, password + "x");
		// Getting the same instance back shows that no new screen opened.
		assertEquals(set, click(set, R.id.btn_submit, 1000));
		assertEquals("两次输入密码不匹配!", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_pass2, password);
		// Matching passwords are sent, and 8000 ms let the app log in with the new password and
		// open the main screen.
		return click(set, R.id.btn_submit, 8000);
	}

	@Test
	public void recoverPasswordFromLoginScreenForTwoUsers() throws Exception {
		addUser("20001", PHONE, "老王", "secret1");
		addUser("20002", PHONE2, "老李", "secret2");
		Activity login = click(fromStart(), R.id.btn_login_account, 1000);
		// a number that is not a phone number is refused before anything is sent
		click(login, R.id.btn_getpassword, 500);
		Activity mobile = sheetItem(1, 1000);
		// Five digits fail the app's phone check, so no code is requested.
		type(mobile, R.id.et_phone, "12345");
		assertTrue(click(mobile, R.id.btn_next, 1000) instanceof PasswordMobileActivity);
		assertEquals("请输入一个正确的手机号码!", ShadowToast.getTextOfLatestToast());
		// The refused screen is finished, so recover starts again from the login screen.
		mobile.finish();

		Activity main = recover(login, PHONE, "secret9");
		// The backend row now holds the new password in encrypted form.
		assertEquals(RequestSigner.encryptOrNull("secret9"), app.backend.store.table("users").get("20001").get("password"));
		assertTrue(main instanceof MainActivity);
		PangkerApplication pangker = (PangkerApplication) main.getApplication();
		assertEquals("20001", pangker.getUserInfo().getUserId());

		Activity main2 = recover(changeAccount(main), PHONE2, "secret8");
		assertEquals(RequestSigner.encryptOrNull("secret8"), app.backend.store.table("users").get("20002").get("password"));
		assertTrue(main2 instanceof MainActivity);
		assertEquals("20002", pangker.getUserInfo().getUserId());
		// The second recovery leaves the first user's new password in place.
		assertEquals(RequestSigner.encryptOrNull("secret9"), app.backend.store.table("users").get("20001").get("password"));
	}

	/** The page at the address, as the web view of the security centre loads it. */
	private static String page(String address) throws Exception {
		// The whole body is read as UTF-8 so the page's prompts can be matched as text.
		try (java.io.InputStream in = new java.net.URL(address).openStream()) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	/** The page's form sent with these fields, as the web view sends it: by get, to the page's own address. */
	private static String send(String address, String... fields) throws Exception {
		// Keeps the address up to and including its '?', so the page's own query is replaced by
		// the form: with the fields account and pk20001, the result is the page's path followed by
		// ?account=pk20001. The address must contain '?', or the prefix is empty. Values are
		// URL-encoded in UTF-8, names are not, and fields must come in name-value pairs.
		StringBuilder form = new StringBuilder(address.substring(0, address.indexOf('?') + 1));
		for (int i = 0; i < fields.length; i += 2) {
			form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8"));
		}
		return page(form.toString());
	}

	@Test
	public void passwordRecoveredByTheSecurityQuestionLogsIn() throws Exception {
		Map<String, Object> user = addUser("20001", PHONE, "老王", "secret1");
		// The security field holds the question and the answer, separated by a newline.
		user.put("security", "我的小学叫什么？\n实验小学");
		Activity login = click(fromStart(), R.id.btn_login_account, 1000);
		// login screen, 找回密码, 通过密保验证: the server's security centre page
		click(login, R.id.btn_getpassword, 500);
		// Row 0 of the sheet opens the security centre; 2000 ms let its web view load the page.
		Activity center = sheetItem(0, 2000);
		assertEquals("SecurityCenterActivity", center.getClass().getSimpleName());
		// The web view's last loaded address must point at the security centre on the backend's
		// port and carry a query.
		String address = shadowOf((android.webkit.WebView) center.findViewById(R.id.web_content)).getLastLoadedUrl();
		assertTrue(String.valueOf(address), address != null
				&& address.startsWith("http://127.0.0.1:" + app.backend.port() + "/SecurityCenter?"));
		// it takes the account and shows its question; a wrong answer is refused, the right one sets the password
		assertTrue(page(address).contains("name=\"account\""));
		// Sending only the account, here by phone, gives back the account's question; the later
		// sends name the account by its pk account instead.
		assertTrue(send(address, "account", PHONE).contains("我的小学叫什么？"));
		assertTrue(send(address, "account", "pk20001", "answer", "第一小学", "password", "secret7").contains("密保答案错误"));
		// A wrong answer leaves the stored password as it was.
		assertEquals(RequestSigner.encryptOrNull("secret1"), user.get("password"));
		assertTrue(send(address, "account", "pk20001", "answer", "实验小学", "password", "secret7").contains("密码已重置"));
		center.finish();
		app.follow(500);
		// the old password is refused, the new one logs in
		type(login, R.id.et_pass0, PHONE);
		type(login, R.id.et_pass1, "secret1");
		click(login, R.id.btn_submit, 3000);
		// The login screen stays open after the old password is refused.
		assertFalse(login.isFinishing());
		assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_pass1, "secret7");
		Activity main = click(login, R.id.btn_submit, 8000);
		assertTrue(main instanceof MainActivity);
		assertEquals("20001", ((PangkerApplication) main.getApplication()).getUserInfo().getUserId());
	}

	@Test
	public void feedbackFromMainMenuAndFromWizard() throws Exception {
		Activity main = app.signUp(PHONE, "小明", "secret1");
		Activity feedback = menu(main, R.id.action_opinion, 1000);
		assertTrue(feedback instanceof FeedbackActivity);
		// empty feedback is not sent
		click(feedback, R.id.btn_send, 1000);
		assertEquals("请填写反馈信息!", ShadowToast.getTextOfLatestToast());
		// An empty feedback table, checked right after the toast, shows that nothing was sent.
		assertTrue(app.backend.store.table("feedback").isEmpty());
		type(feedback, R.id.et_detail, "希望增加夜间模式");
		click(feedback, R.id.btn_send, 3000);
		// The screen closes after a successful send.
		assertTrue(feedback.isFinishing());

		Activity feedback2 = click(wizardFromMain(main), R.id.ly_feedback, 1000);
		assertTrue(feedback2 instanceof FeedbackActivity);
		type(feedback2, R.id.et_detail, "附近的人列表很好用");
		click(feedback2, R.id.btn_send, 3000);
		// Rows are checked in the order the table's values() gives them: the main menu's feedback
		// first, the wizard's second.
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>(app.backend.store.table("feedback").values());
		assertEquals(2, rows.size());
		assertEquals("希望增加夜间模式", rows.get(0).get("desc"));
		assertEquals("附近的人列表很好用", rows.get(1).get("desc"));
		String uid = ((PangkerApplication) main.getApplication()).getUserId2();
		// The sender is recorded as the application's user id from getUserId2.
		assertEquals(uid, rows.get(1).get("opUid"));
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
	public void caughtExceptionsAreReportedToTheBackend() throws Exception {
		app.signUp(PHONE, "小明", "secret1");
		// Reported without throwing; follow(2000) gives eight steps for the report to reach the
		// backend.
		CrashHandler.getInstance().reportException(new IllegalStateException("列表为空"), MainActivity.class);
		app.follow(2000);
		Map<String, Object> report = null;
		for (Map<String, Object> row : app.backend.store.table("crashreports").values()) {
			// The row is found by the reporting class's name in its exception field, and the last
			// match is kept.
			if (MainActivity.class.getName().equals(row.get("exception"))) {
				report = row;
			}
		}
		assertNotNull(report);
		assertEquals("4", report.get("ranger"));
		assertTrue(String.valueOf(report.get("stackTrace")).contains("IllegalStateException: 列表为空"));
	}

	@Test
	public void versionCheckFromWizardAnsweredByBackend() throws Exception {
		Activity main = app.signUp(PHONE, "小明", "secret1");
		Activity wizard = wizardFromMain(main);
		click(wizard, R.id.ly_verson, 3000);
		// With no newer version in the table, the check ends in a toast and the notice flag is not
		// stored.
		assertEquals("已经是最新版本，无需更新!", ShadowToast.getTextOfLatestToast());
		assertFalse(new PreferenceStore(wizard).getBoolean("NEW_VERSION_NOTICE", false));

		Map<String, Object> newer = new LinkedHashMap<String, Object>();
		// A row with version code 2 is added under the key 2, and the next tap is expected to find
		// it.
		newer.put("versioncode", "2");
		newer.put("illustrate", "2.0");
		newer.put("appurl", "http://127.0.0.1:" + app.backend.port() + "/Pangker.apk");
		newer.put("forceUpdate", 0);
		app.backend.store.table("versions").put("2", newer);
		// This time the check opens a screen instead of showing a toast.
		Activity alert = click(wizard, R.id.ly_verson, 3000);
		// The notice flag is now stored as true.
		assertTrue(new PreferenceStore(wizard).getBoolean("NEW_VERSION_NOTICE", false));
		// the update notice floats over the screen as a dialog, not a full-screen page
		assertEquals("SystemAlterDialog", alert.getClass().getSimpleName());
		assertTrue(alert.getWindow().isFloating() && alert.getWindow().getDecorView().getHeight() < alert.getResources().getDisplayMetrics().heightPixels);
	}

	@Test
	public void worldIsSharedThroughTheShareSheetRightAfterRegistering() throws Exception {
		Activity main = app.signUp(PHONE, "小明", "secret1");
		// world tab, the current world's picture, its share button, "more": the phone's share sheet
		click(main, R.id.radio_search, 1000);
		Activity info = click(main, R.id.world_layout, 2000);
		assertEquals("WorldInfoActivity", info.getClass().getSimpleName());
		// The world's info screen has a menu button that shows a popup holding the share rows.
		click(info, R.id.actionbar_image_menu, 500);
		AppRunner.clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				info.getString(R.string.action_share_to_more));
		// The chooser intent is taken straight from the queue, before any follow would handle it.
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The user id appears in hex in the link; for example, 20001 becomes 4e21.
		String uid = Long.toHexString(Long.parseLong(((PangkerApplication) main.getApplication()).getUserId2()));
		// the world of the identity chosen at registration (the server's answer to the start's login)
		// is the new user's current one; the link is the server's world link template
		assertEquals("我在旁客的【旁客网】世界，快来一起玩吧！http://127.0.0.1:" + app.backend.port() + "/world/" + uid + "/1",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Taps the main screen's tab where it is drawn, as a finger does: all four share the bar; the tapped one alone is checked. */
	private void tab(Activity main, int id) throws Exception {
		int[] tabs = { R.id.radio_message, R.id.radio_contacts, R.id.radio_search, R.id.radio_home };
		View tab = main.findViewById(id);
		assertTrue(tab.getWidth() > 0);
		// Matching the contacts tab's width checks that the tabs share the bar evenly.
		assertEquals(main.findViewById(R.id.radio_contacts).getWidth(), tab.getWidth());
		int[] at = new int[2];
		tab.getLocationInWindow(at);
		// The touch lands at the tab's centre in window coordinates: down at time 0 and up at 50
		// ms, both sent through the decor view, so the view drawn at that point receives them.
		float x = at[0] + tab.getWidth() / 2f, y = at[1] + tab.getHeight() / 2f;
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		main.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
		app.follow(1000);
		// Afterwards only the tapped tab may be checked.
		for (int other : tabs) {
			assertEquals(other == id, ((RadioButton) main.findViewById(other)).isChecked());
		}
	}

	@Test
	public void mainTabsOpenEachPartsFirstScreen() throws Exception {
		Activity main = app.signUp(PHONE, "小明", "secret1");
		assertTrue(main instanceof MainActivity);
		// Only the first two characters are compared, since the message title may carry more text
		// after them.
		assertEquals("消息", title(main).substring(0, 2));
		// The more icon is hidden on the message tab and shown on the world tab.
		assertTrue(main.findViewById(R.id.lv_msginfo).isShown() && !main.findViewById(R.id.iv_more).isShown());

		tab(main, R.id.radio_contacts);
		assertEquals("联系人", title(main));
		assertTrue(main.findViewById(R.id.pull_refresh_list_contacts).isShown());

		tab(main, R.id.radio_search);
		assertEquals("旁客", title(main));
		assertTrue(main.findViewById(R.id.lv_world_news).isShown() && main.findViewById(R.id.iv_more).isShown());

		tab(main, R.id.radio_home);
		assertEquals("我", title(main));
		// The home tab shows the nickname given at sign-up, with surrounding spaces trimmed.
		assertEquals("小明", ((TextView) main.findViewById(R.id.nickname)).getText().toString().trim());

		tab(main, R.id.radio_message);
		assertEquals("消息", title(main).substring(0, 2));
		assertFalse(main.isFinishing());
	}
}
