/*
 * Collects a nickname and password for a phone number verified earlier, posts them with device
 * details to the register endpoint, and on success stores login data and opens EgoInfoActivity.
 * onCreate wires the fields and the next button, submitPhoneAndPassword validates and sends, and
 * uiCallBack parses the reply. nickname and password are set while submitting and read again in
 * uiCallBack, so the callback depends on a prior submit. A RESULT_OK from the next screen closes
 * this one with RESULT_OK too.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.UmcManagerResult;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.SmsUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobile.crypto.RequestSigner;
import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 
 * 注册第三步-为验证过的手机号码设置昵称和密码, 注册成功后进入完善个人信息
 */
public class RegisterSimplifyActivity extends ActionBarPopActivity implements OnClickListener, SupportCallback {

	/** 密码可输入的字符: 字母、数字和常用符号 */
	final char[] acceptedChars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!@#$%^&*()_+-=.,?"
			.toCharArray();

	EditText nicknameEdit;
	EditText passwordEdit;
	private Button nextButton;

	private PreferenceStore loginPrefs;

	/**
	 * Taken from the 'phone' extra and sent unchanged as 'mobile'.
	 */
	String phone;
	String nickname;
	/**
	 * Holds the value sent as 'password', which uiCallBack then saves to preferences and to the
	 * certificate.
	 */
	String password;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any child returning RESULT_OK closes this screen; the
		// only child started here is EgoInfoActivity, with request 11.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly; the listener of the confirmation dialog decides.
		showTipDialog("", "确定放弃注册?", new RegisterSimplifyFinishListener(this));
	}

	@Override
	public void onClick(View view) {
		if (view == nextButton) {
			submitPhoneAndPassword();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_simplify_activity);
		getActionBar().setTitle(R.string.register_title);
		loginPrefs = new PreferenceStore(this);
		phone = getIntent().getStringExtra("phone");

		((TextView) findViewById(R.id.txt_phone)).setText(phone);
		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		passwordEdit = (EditText) findViewById(R.id.et_password);
		passwordEdit.setKeyListener(new RegisterSimplifyDigitsKeyListener(this));
		((CheckBox) findViewById(R.id.cb_password))
				.setOnCheckedChangeListener(new RegisterSimplifyPasswordToggleListener(this));
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up button goes through the same confirmation as back, and true is returned for every
		// item.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	/**
	 * 校验昵称与密码, 以手机号码注册
	 */
	void submitPhoneAndPassword() {
		// The nickname is trimmed, but the password is taken as typed, so its spaces count toward
		// the length check.
		nickname = nicknameEdit.getText().toString().trim();
		String passwordText = passwordEdit.getText().toString();
		if (CommonUtil.isBlank(nickname)) {
			showToast("请输入昵称!");
			return;
		}
		// The check runs on the raw text: 5 characters are rejected, 6 through 20 pass, and 21 are
		// rejected.
		if (passwordText.length() < 6 || passwordText.length() > 20) {
			showToast("请输入6-20位密码!");
			return;
		}
		hideSoftInput(passwordEdit);
		password = passwordText;
		try {
			password = RequestSigner.encryptOrNull(passwordText);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		// A new IM password is generated on each submit and encrypted with the chat account before
		// it is sent.
		String imPassword = mApplication.getChatAccount().encrypt(CommonUtil.newImPassword());
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("nickname", nickname));
		parameters.add(new Parameter("mobile", phone));
		parameters.add(new Parameter("password", password));
		parameters.add(new Parameter("imsi", SmsUtil.getSubscriberId2(this)));
		parameters.add(new Parameter("device", Build.MODEL));
		parameters.add(new Parameter("impassword", imPassword));
		SupportRequester requester = new SupportRequester(this, this);
		// Posts to the register endpoint behind a please-wait dialog, and the reply arrives in
		// uiCallBack.
		requester.requestWithDialog(ServerUrls.getRegisterUrl(), parameters, true, getResourcesMessage(R.string.please_wait));
	}

	@Override
	public void uiCallBack(Object response, int reqCode) {
		if (HttpResponseStatus(response)) {
			UmcManagerResult result = JsonParser.parse(response.toString(), UmcManagerResult.class);
			// Success needs errorCode 1 and a user. errorCode 0 shows the server's own message,
			// and anything else, such as errorCode 2 or an unparsable reply, shows the generic
			// failure.
			if (result == null || result.errorCode != 1 || result.getUserInfo() == null) {
				if (result != null && result.errorCode == 0)
					showToast(result.getErrorMessage());
				else
					showToast(R.string.to_server_fail);
				return;
			}
			/* 注册成功后保存手机号与密码, 下次以手机号登录 */
			loginPrefs.putString2("login_phone", phone);
			loginPrefs.putString2("login_account", null);
			loginPrefs.putString2("login_password", password);
			loginPrefs.putBoolean2("login_account_type", true);
			mApplication.setServerTime(result.getServerTime());
			mApplication.saveSystemTemplets(result.getTemplets());
			// Clears the current user before the new one's certificate is saved below.
			mApplication.setUserInfo((UserInfo) null);

			UserInfo userInfo = result.getUserInfo();
			// The server's user record gets the typed nickname and the sent password before
			// saveCertificate stores it.
			userInfo.setUserName(nickname);
			userInfo.setAccountPassword(password);
			CommonUtil.saveCertificate(this, userInfo);
			Intent intent = new Intent(this, EgoInfoActivity.class);
			intent.putExtra("identitys", (Serializable) result.getIdentityInfos());
			intent.putExtra("userid", userInfo.getUserId());
			intent.putExtra("pkno", "");
			// Request 11; onActivityResult passes a RESULT_OK from it back to this screen's
			// caller.
			startActivityForResult(intent, 11);
		}
	}
}
