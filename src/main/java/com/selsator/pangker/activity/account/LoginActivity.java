/*
 * Signs a user in with a pangker number or phone number plus a password, then stores the server's
 * account state in the application object and preferences before launching StartActivity. onCreate
 * shows either the register button or a notice, depending on START_FROM_TYPE, and prefills the
 * last saved account. Taps go through LoginClickListener, which leads to login or
 * showGetPasswordDialog. login classifies the account, puts the encrypted password into the
 * password field and posts the request; uiCallBack reads that same field when it saves
 * credentials, so it depends on login having run first. A RESULT_OK from any child activity closes
 * this screen with the same result.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.StartActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.data.WorldRolesStore;
import com.selsator.pangker.dao.WorldRoleDaoImpl;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.UmcManagerResult;
import com.selsator.pangker.service.LoadCurrentUserThread.PangkerStartType;
import com.selsator.pangker.ui.dialog.ActionSheetDialog;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.ClearButtonBinder;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.SmsUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;
import mobile.crypto.RequestSigner;

/**
 * 登录页面
 */
public class LoginActivity extends ActionBarPopActivity implements SupportCallback {
	EditText accountInput, passwordInput;

	/**
	 * password holds the encrypted form set in login, not the typed text; uiCallBack saves it.
	 */
	String account, password;

	Button submitButton;

	private ImageView clearAccountButton;
	private ImageView clearPasswordButton;
	TextView forgetPasswordButton;

	private PreferenceStore preferences;
	private WorldRolesStore worldRoleSync;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private int startFromType = 0;// 1显示注册，0隐藏注册，2/3/4弹出提示
	boolean isPhoneLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finger_login);
		preferences = new PreferenceStore(this);
		startFromType = getIntent().getIntExtra("START_FROM_TYPE", 0);
		worldRoleSync = new WorldRoleDaoImpl(LoginActivity.this);

		// Restored so the last login type is known, and login overwrites it from the entered
		// account.
		isPhoneLogin = preferences.getBoolean("login_account_type", false);

		accountInput = (EditText) findViewById(R.id.et_pass0);
		passwordInput = (EditText) findViewById(R.id.et_pass1);
		submitButton = (Button) findViewById(R.id.btn_submit);
		forgetPasswordButton = (TextView) findViewById(R.id.btn_getpassword);
		submitButton.setOnClickListener(clickListener);
		forgetPasswordButton.setOnClickListener(clickListener);

		registerButton = (TextView) findViewById(R.id.btn_register);
		// Types 2, 3 and 4 each show a notice that cannot be cancelled, with a different message;
		// any other value leaves the register button as the layout defines it.
		if (startFromType == 1) {
			registerButton.setVisibility(View.VISIBLE);
		} else if (startFromType == 0) {
			registerButton.setVisibility(View.GONE);
		} else if (startFromType == 2) {
			PangkerDialog dialog = new PangkerDialog(null, this);
			dialog.setCancelable(false);
			dialog.showSimpleDialog("", getString(R.string.account_login_conflict));
		} else if (startFromType == 3) {
			PangkerDialog dialog = new PangkerDialog(null, this);
			dialog.setCancelable(false);
			dialog.showSimpleDialog("", getString(R.string.account_login_logoff));
		} else if (startFromType == 4) {
			PangkerDialog dialog = new PangkerDialog(null, this);
			dialog.setCancelable(false);
			dialog.showSimpleDialog("", getString(R.string.account_login_nouser));
		}

		registerButton.setOnClickListener(clickListener);

		getCustomActionBar().setTitle("登录旁客");

		findViewById(R.id.btn_transfer).setVisibility(View.GONE);

		// 删除账号
		clearAccountButton = (ImageView) findViewById(R.id.btn_clear_account);
		// 删除密码
		clearPasswordButton = (ImageView) findViewById(R.id.btn_clear_password);

		// 文本框绑定删除按钮
		ClearButtonBinder.bind(accountInput, clearAccountButton);
		ClearButtonBinder.bind(passwordInput, clearPasswordButton);

		// After a successful login only one of login_account and login_phone is non-null, so the
		// account key is tried first and the phone key is the fallback.
		String saveAccount = preferences.getString("login_account", "");
		if (CommonUtil.isBlank(saveAccount)) {
			saveAccount = preferences.getString("login_phone", "");
		}
		accountInput.setText(saveAccount);
		accountInput.setHint("请输入旁客号/手机号");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	TextView registerButton;

	private View.OnClickListener clickListener = new LoginClickListener(this);

	// 选择找回密码的方式
	void showGetPasswordDialog() {
		// LoginOptionListener receives the user's choice between the two recovery options.
		ActionSheetDialog.show(this, null, new String[] { "通过密保验证", "短信验证码登录" }, null,
				new LoginOptionListener(this));
	}

	// 校验输入并提交登录请求
	void login() {
		account = accountInput.getEditableText().toString().trim();
		// A pangker account is sent as account; otherwise the text must be a phone number, sent as
		// mobile, and anything else stops here with a hint to prefix pk.
		if (CommonUtil.isPangkerAccount(this, account, false)) {
			isPhoneLogin = false;
		} else {
			if (!CommonUtil.isPhoneNumber(account)) {
				isPhoneLogin = false;
				showToast("旁客号升级，请在纯数字旁客号前+“pk”之后再登录。");
				return;
			}
			isPhoneLogin = true;
		}
		String inputPassword = passwordInput.getEditableText().toString();
		// Passwords must be non-blank and at least six characters, so 12345 is rejected with a
		// toast and no request is made.
		if (!CommonUtil.isBlank(inputPassword) && inputPassword.length() >= 6) {
			String imsi = SmsUtil.getSubscriberId2(this);
			String deviceName = Build.MODEL;
			String deviceId = DeviceUtil.getDeviceId(this);
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("appid", "10000"));
			// A missing subscriber id is sent as an empty string.
			parameters.add(new Parameter("newimsi", imsi == null ? "" : imsi));
			parameters.add(new Parameter("deviceuniqueid", deviceId));
			parameters.add(new Parameter("devicename", deviceName));
			if (isPhoneLogin) {
				parameters.add(new Parameter("mobile", account));
			} else {
				parameters.add(new Parameter("account", account));
			}
			// If encryption throws, the failure is reported and the request still goes out without
			// a password parameter.
			try {
				password = RequestSigner.encryptOrNull(inputPassword);
				parameters.add(new Parameter("password", password));
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
			}
			SupportRequester requester = new SupportRequester(this, this);
			requester.requestWithDialog(ServerUrls.getLoginUrl(), parameters, true,
					getResourcesMessage(R.string.please_wait));
		} else {
			showToast("请输入正确的密码!");
		}
	}

	@Override
	public void uiCallBack(Object v, int flagId) {
		if (HttpResponseStatus(v)) {

			UmcManagerResult userResult = JsonParser.fromJson(v.toString(), UmcManagerResult.class);
			// null means the body could not be parsed; any errorCode other than 1 shows the
			// server's own message.
			if (userResult == null) {
				showToast(R.string.to_server_fail);
			} else if (userResult.getErrorCode() != 1) {
				showToast(userResult.getErrorMessage());
			} else {
				// The previous user's data is cleared before the new user's state is set below.
				mApplication.clearUserData();
				UserInfo userInfo = userResult.getUserInfo();
				userInfo.setAccountPassword(password);
				CommonUtil.saveCertificate(this, userInfo);
				mApplication.setUserInfo(userInfo);
				// 更新系统时间
				long serverTime = userResult.getServerTime();
				// Records the boot-relative clock at login, alongside the server time that is set
				// below.
				mApplication.setServerTimeNotify(SystemClock.elapsedRealtime());// 应用登录时间
				mApplication.setIp2DnsList(userResult.getIp2dns());
				mApplication.saveSystemTemplets(userResult.getTemplets());
				// Without a world id, the world info is explicitly cleared and no roles are saved.
				if (userResult.getWorld() != null && userResult.getWorld().getId() != null) {
					mApplication.setWorldInfo(userResult.getWorld());// 保存默认旁客网
					worldRoleSync.saveWorldRoles(String.valueOf(userResult.getWorld().getId()), userResult.getWorld().getRoles());
				} else {
					mApplication.setWorldInfo((WorldInfo) null);// 设置空
				}
				mApplication.setServerTime(serverTime);// 设置系统当前时间
				// A blank ifBind means the default binding. Otherwise it is expected as
				// the three ports "telecom;mobile;unicom", and any other number of parts is ignored.
				if (CommonUtil.isBlank(userResult.getIfBind())) {
					mApplication.savePhoneBinded(true);
				} else {
					mApplication.savePhoneBinded(false);
					String bindStrings[] = userResult.getIfBind().split(";");
					if (bindStrings.length == 3) {
						mApplication.setChinaTelecomPort(bindStrings[0]);

						mApplication.setChinaMobilePort(bindStrings[1]);

						mApplication.setChinaUnicomPort(bindStrings[2]);
					}
				}
				// 是否已经绑定了通讯录联系人
				mApplication.setBindState(userResult.getIsBookBind());
				// 是否已经绑定手机号码
				mApplication.setPhoneBindState(userResult.getIsPhoneBind());

				mApplication.setPhoneNumber(userResult.getBindPhoneNumber());

				// Exactly one of the two keys is kept, and the other is set to null, so the
				// fallback in onCreate picks the right one next time.
				if (isPhoneLogin) {
					preferences.putString2("login_phone", account);
					preferences.putString2("login_account", null);
				} else {
					preferences.putString2("login_account", account);
					preferences.putString2("login_phone", null);
				}
				preferences.putString2("login_password", password);
				preferences.putBoolean2("login_account_type", isPhoneLogin);
				Intent intent = new Intent(LoginActivity.this, StartActivity.class);
				intent.putExtra("INTENT_START_PANGKERTYPE", PangkerStartType.LOGIN_ACTIVITY.toString());
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing StartActivity in the back stack and
				// removes the activities above it.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
