/*
 * Validates the nickname, account and password inputs, sends a registration request, and on
 * success stores the login, saves the returned user as a certificate and opens EgoInfoActivity.
 * The fields nickname, account, password and pkNo are filled by register and read again in
 * uiCallBack, so the reply handler depends on register having run first. When EgoInfoActivity
 * returns RESULT_OK for request 11, this screen reports RESULT_OK and finishes.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarCameraPopActivity;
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
 * 注册界面
 */
public class RegisterActivity extends ActionBarCameraPopActivity implements SupportCallback {

	EmojiconEditText nicknameEdit;
	EditText accountEdit;
	EmojiconEditText passwordEdit;
	EditText confirmEdit;
			
	private Button nextButton;
	private CheckBox passwordCheck;
	
	private PreferenceStore loginPrefs;
	
	/**
	 * Values captured by register for reuse when the reply arrives; password holds the result of
	 * RequestSigner.encryptOrNull, or the trimmed plain text if that call throws.
	 */
	String nickname;
	String account;
	String password;
	
	/**
	 * Read from confirmEdit; sent as pkno only when not blank, and forwarded to EgoInfoActivity
	 * after success.
	 */
	String pkNo;
	
	/**
	 * 校验输入并提交注册
	 */
	void register() {
		// Stays false unless every account check passes; it is set true once length passes and
		// reset if a repeated run is found.
		boolean accountValid = false;
		if (CommonUtil.isBlank(nicknameEdit.a().trim())) {
			showToast("请输入昵称!");
		} else {
			String accountText = accountEdit.getEditableText().toString().trim();
			if (CommonUtil.isBlank(accountText)) {
				showToast("请输入旁客号!");
			} else if (accountText.length() < 8) {
				showToast("你输入的号码长度少于8位，请重新输入一个新号!");
			} else {
				accountValid = true;
				/* 非手机号的账号中不能有连续三个相同的字符 */
				if (!CommonUtil.isPhoneNumber(accountText)) {
					// Slides a three-character window over the account: for a1112222, start 1
					// gives 111 and the account is rejected. Accounts that are phone numbers skip
					// this check.
					for (int start = 0; start < accountText.length() - 2; start++) {
						String part = accountText.substring(start, start + 3);
						char first = part.charAt(0);
						boolean allSame = true;
						for (int k = 1; k < part.length(); k++) {
							if (first != part.charAt(k)) {
								allSame = false;
								break;
							}
						}
						if (allSame) {
							showToast("你的账号中含有连续相同的数字，该号码已预留，请重新输入!");
							accountValid = false;
							break;
						}
					}
				}
			}
		}
		// Each failing branch above has already shown its own toast.
		if (!accountValid)
			return;
		
		String passwordText = passwordEdit.a();
		// The limit is tested on the untrimmed text: 5 characters fail, 6 to 20 pass.
		if (passwordText.length() < 6 || passwordText.length() > 20) {
			showToast("请输入6-20位密码!");
			return;
		}
		
		List<Parameter> parameters = new ArrayList<Parameter>();
		SupportRequester requester = new SupportRequester(this, this);
		nickname = nicknameEdit.a().trim();
		account = accountEdit.getEditableText().toString().trim();
		password = passwordEdit.a().trim();
		try {
			// If encryption throws, the error is reported and the trimmed plain password is sent
			// instead.
			password = RequestSigner.encryptOrNull(password);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		pkNo = confirmEdit.getEditableText().toString().trim();
		String imsi = SmsUtil.getSubscriberId2(this);
		String device = Build.MODEL;
		// A new chat password is generated and encrypted through the application's chat account on
		// each registration attempt.
		String imPassword = mApplication.getChatAccount().encrypt(CommonUtil.newImPassword());
		try {
			parameters.add(new Parameter("nickname", nickname));
			parameters.add(new Parameter("account", account));
			parameters.add(new Parameter("password", password));
			parameters.add(new Parameter("imsi", imsi));
			parameters.add(new Parameter("device", device));
			parameters.add(new Parameter("impassword", imPassword));
			if (!CommonUtil.isBlank(pkNo)) {
				parameters.add(new Parameter("pkno", pkNo));
			}
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		String waitMessage = getResourcesMessage(R.string.please_wait);
		// No request code is given here; uiCallBack ignores the code it receives.
		requester.requestWithDialog(ServerUrls.getRegisterUrl(), parameters, true, waitMessage);
	}
	
	@Override
	public void doImageBitmap(String imagePath) {
		/* ignore */
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 11 is the EgoInfoActivity launch made in uiCallBack; its success closes this
		// screen as well.
		if (requestCode == 11 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_pangker);
		getCustomActionBar().setTitle("旁客注册");
		loginPrefs = new PreferenceStore(this);
		
		nicknameEdit = (EmojiconEditText) findViewById(R.id.et_nickname);
		accountEdit = (EditText) findViewById(R.id.et_account);
		passwordEdit = (EmojiconEditText) findViewById(R.id.et_password);
		confirmEdit = (EditText) findViewById(R.id.et_pass2);
		
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(new RegisterClickListener(this));
		
		passwordCheck = (CheckBox) findViewById(R.id.cb_password);
		passwordCheck.setOnCheckedChangeListener(new RegisterPasswordToggleListener(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem commend = menu.findItem(R.id.action_commend_type);		
		// The shared title menu is inflated, but its commend item is hidden on this screen.
		commend.setVisible(false);
		return true;
	}
	
	@Override
	public void uiCallBack(Object response, int reqCode) {
		if (HttpResponseStatus(response)) {
			UmcManagerResult result = JsonParser.parse(response.toString(), UmcManagerResult.class);
			// Success needs errorCode 1 and a user object; errorCode 0 shows the server's message,
			// and anything else, including an unreadable body, shows the generic server failure.
			if (result == null || result.errorCode != 1 || result.getUserInfo() == null) {
				if (result != null && result.errorCode == 0)
					showToast(result.getErrorMessage());
				else
					showToast(R.string.to_server_fail);
				return;
			}
			/* 注册成功后将账号与密码存储 */
			loginPrefs.putString2("login_account", account);
			// The stored password is the value that was sent, which is the encrypted form unless
			// encryption threw.
			loginPrefs.putString2("login_password", password);
			mApplication.setServerTime(result.getServerTime());
			// Clears any previous user on the application before the new certificate is saved.
			mApplication.setUserInfo((UserInfo)null);
			
			UserInfo userInfo = result.getUserInfo();
			// The nickname typed on this form replaces the returned user name before saving.
			userInfo.setUserName(nickname);
			CommonUtil.saveCertificate(RegisterActivity.this, userInfo);
			Intent intent = new Intent(RegisterActivity.this, EgoInfoActivity.class);
			intent.putExtra("identitys", (Serializable)result.getIdentityInfos());
			intent.putExtra("userid", userInfo.getUserId());
			intent.putExtra("pkno", pkNo);
			startActivityForResult(intent, 11);
		}
	}
}
