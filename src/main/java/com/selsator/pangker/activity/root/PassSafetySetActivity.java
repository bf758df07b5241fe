/*
 * Lets the user set a new password in one of two modes, chosen by the "FromLogin" intent extra. In
 * the signed-in mode it checks the old password field and calls the IM password update endpoint.
 * In the login-flow mode it sets a password for the UserInfo passed in the intent, then restarts
 * the app through StartActivity. Both modes check the two new-password fields the same way,
 * encrypt values with RequestSigner, send them through SupportRequester with a wait dialog, and
 * parse a BaseResult in a callback. A menu offers recovery through a security-center page or by
 * SMS, and a RESULT_OK from the SMS screen also closes this one.
 */
package com.selsator.pangker.activity.root;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.StartActivity;
import com.selsator.pangker.activity.account.PasswordMobileActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.service.LoadCurrentUserThread.PangkerStartType;
import com.selsator.pangker.ui.dialog.ActionSheetDialog;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.ItemClickCallback;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.SmsUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.crypto.RequestSigner;
import mobile.http.Parameter;
import mobile.json.JsonParser;

public class PassSafetySetActivity extends ActionBarPopActivity {
	/**
	 * Intent extra key, read here and passed on to PasswordMobileActivity; when true in login-flow
	 * mode, success only returns RESULT_OK without starting the app, and the back prompt asks
	 * about giving up recovery instead of login.
	 */
	public static final String MODIFY_PASSWORD = "modify_password";
	EditText etPass1;
	private EditText etPass0, etPass2;
	private Button btnSubmit, btnGetpassword;
	private TextView txtPKAccount,txtAccount;
	PreferenceStore mUtil;
	/**
	 * Set once in initView; it picks the visible layout, the submit path and how back is handled.
	 */
	boolean isFromLogin = false;
	/**
	 * Filled only in login-flow mode, where passManagerByPhone and its callback read it, so that
	 * mode needs the "userinfo" extra.
	 */
	UserInfo userInfo = null;
	/**
	 *  保存加密后的新密码
	 */
	String psd="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the soft keyboard closed when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.pass_safety_set);
		getCustomActionBar().setTitle("密码重置");
		// Must exist before any request callback writes the saved login password.
		mUtil = new PreferenceStore(PassSafetySetActivity.this);
		initView();
	}

	private void initView() {
		isFromLogin = getIntent().getBooleanExtra("FromLogin", false);
		txtPKAccount = (TextView) findViewById(R.id.txt_pknumber);
		txtAccount = (TextView) findViewById(R.id.txt_account);
		// Each mode shows its own layout and account label; the other layout is hidden.
		if (isFromLogin) {
			findViewById(R.id.fix_layout).setVisibility(View.GONE);
			findViewById(R.id.loginfix_layout).setVisibility(View.VISIBLE);// 登陆显示
			userInfo = (UserInfo) getIntent().getSerializableExtra("userinfo");
			// getAccount is called directly on the extra, so the "userinfo" extra must be present
			// when FromLogin is true; a blank account shows "未设置".
			txtPKAccount.setText(CommonUtil.isBlank(userInfo.getAccount()) ? "未设置" : userInfo.getAccount());
		} else {
			findViewById(R.id.loginfix_layout).setVisibility(View.GONE);
			findViewById(R.id.fix_layout).setVisibility(View.VISIBLE);
			txtAccount.setText(mApplication.getAccount2());
		}
		etPass0 = (EditText) findViewById(R.id.et_pass0);
		etPass1 = (EditText) findViewById(R.id.et_pass1);
		etPass2 = (EditText) findViewById(R.id.et_pass2);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnGetpassword = (Button) findViewById(R.id.btn_getpassword);

		//修改密码
		btnSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mode fixed at creation decides which request is sent.
				if (isFromLogin)
					passManagerByPhone();// 用户没有登陆状态下
				else
					passManager();// 用户已经在登陆状态下
			}
		});
		//密保验证重新找回密码
		btnGetpassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				showLoginMemu();
			}
		});
	}

	/**
	 * 修改密码
	 */
	final void passManager() {
		String pass0 = etPass0.getText().toString().trim();
		// Only checks that the old password is not blank; whether it matches is left to the
		// server.
		if (CommonUtil.isBlank(pass0)) {
			showToast("请输入原始密码!");
			return;
		}
		
		String pass1 = etPass1.getText().toString().trim();
		String pass2 = etPass2.getText().toString().trim();

		// Length is measured after trimming: "  abc123  " trims to 6 characters and passes, while
		// 5 or 21 characters fail.
		if (pass1.length() < 6 || pass1.length() > 20) {
			showToast("请输入6-20位密码!");
			return;
		}
		if (CommonUtil.isBlank(pass1)) {
			showToast("设置密码不能为空!");
			return;
		}
		if (CommonUtil.isBlank(pass2)) {
			showToast("请确认密码!");
			return;
		}
		// Exact comparison of the trimmed strings, so case differences fail.
		if (!pass1.equals(pass2)) {
			showToast("两次输入密码不匹配!");
			return;
		}

			SupportRequester mRequester = new SupportRequester(this, new SupportCallback() {
				@Override
				public void uiCallBack(Object responseValue, int ErrorType) {
					// Parsing only happens when HttpResponseStatus accepts the reply.
					if (HttpResponseStatus(responseValue)) {
						BaseResult mResult = JsonParser.fromJson(responseValue.toString(), BaseResult.class);
						// errorCode 1 is success, 0 shows the server's message, and anything else,
						// including a null parse, shows the generic failure text.
						if (mResult != null && mResult.errorCode == 1) {
							 // Re-reads the field when the reply arrives, and stores the encrypted
							 // new password as "login_password" so the saved login matches the new
							 // password.
							 String pass1 = etPass1.getEditableText().toString().trim();
							 try {
								 mUtil.putString2("login_password", RequestSigner.encryptOrNull(pass1));
							} catch (Exception e) {
								// An encryption or storage error is only reported; the toast and
								// finish still run.
								CrashHandler.getInstance().reportException(e, getClass());
							}
							showToast(mResult.getErrorMessage());
							finish();
						} else if (mResult != null && mResult.errorCode == 0) {
							showToast(mResult.getErrorMessage());
						} else {
							showToast(R.string.to_server_fail);
						}
					}

				}
			});
			List<Parameter> parameters = new ArrayList<Parameter>();
			// The callback above is only registered here; nothing is sent until requestWithDialog
			// at the end.
			parameters.add(new Parameter("userid", mApplication.getUserId2()));
			String oldPwd = etPass0.getEditableText().toString().trim();
			String pwd = etPass1.getEditableText().toString().trim();
			// If encryption throws, the error is reported and the request is still sent with the
			// parameters added up to that point.
			try {
				parameters.add(new Parameter("oldimPassword", RequestSigner.encryptOrNull(oldPwd)));
				parameters.add(new Parameter("newimPassword", RequestSigner.encryptOrNull(pwd)));
			} catch (Exception e) {
				CrashHandler.getInstance().reportException(e, getClass());
			}
			String message = getResourcesMessage(R.string.please_wait);
			mRequester.requestWithDialog(ServerUrls.getUpdateImPasswordUrl(), parameters, true, message);
	}

	/**
	 *  通过手机号登陆，未登陆的情况
	 */
	final void passManagerByPhone() {
		// Same checks as passManager, without the old-password field.
		String pass1 = etPass1.getText().toString().trim();
		String pass2 = etPass2.getText().toString().trim();

		if (pass1.length() < 6 || pass1.length() > 20) {
			showToast("请输入6-20位密码!");
			return;
		}
		if (CommonUtil.isBlank(pass1)) {
			showToast("设置密码不能为空!");
			return;
		}
		if (CommonUtil.isBlank(pass2)) {
			showToast("请确认密码!");
			return;
		}
		if (!pass1.equals(pass2)) {
			showToast("两次输入密码不匹配!");
			return;
		}

		SupportRequester mRequester = new SupportRequester(this, new SupportCallback() {
			@Override
			public void uiCallBack(Object responseValue, int ErrorType) {
				if (HttpResponseStatus(responseValue)) {
					BaseResult mResult = JsonParser.fromJson(responseValue.toString(), BaseResult.class);
					if (mResult != null && mResult.errorCode == 1) {
						// When opened for password recovery, success just reports RESULT_OK to the
						// caller.
						if (getIntent().getBooleanExtra(MODIFY_PASSWORD, false)) {
							setResult(RESULT_OK);
							finish();
						} else {
							// psd was set to the encrypted new password before the request was
							// sent, so the user info and preferences store the encrypted form.
							userInfo.setAccountPassword(psd);
							mApplication.setUserInfo(userInfo);
							// Clears the saved account and saves the phone, so the next automatic
							// login goes by phone number, as the type flag below records.
							mUtil.putString2("login_account", (String) null);
							mUtil.putString2("login_phone", userInfo.getPhone());
							mUtil.putString2("login_password", psd);
							mUtil.putBoolean2("login_account_type", Boolean.valueOf(true)); // 用手机号登陆
							Intent startApp = new Intent(PassSafetySetActivity.this, StartActivity.class);
							startApp.putExtra("INTENT_START_PANGKERTYPE", PangkerStartType.STRAT_ACTIVITY.toString());
							// Restarts the app flow with the saved phone login, then closes this
							// screen with RESULT_OK.
							startActivity(startApp);
							showToast(mResult.getErrorMessage());
							setResult(RESULT_OK);
							finish();
						}
					} else if (mResult != null && mResult.errorCode == 0) {
						showToast(mResult.getErrorMessage());
					} else {
						showToast(R.string.to_server_fail);
					}
				}
			}
		});
		List<Parameter> parameters = new ArrayList<Parameter>();
		// Fixed appid plus the user id from the UserInfo passed in the intent.
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", userInfo.getUserId()));
		// psd holds the trimmed plain text until the encrypt call replaces it; if that call
		// throws, the error is reported and no "password" parameter is added.
		psd = etPass1.getEditableText().toString().trim();
		try {
			psd = RequestSigner.encryptOrNull(psd);
			parameters.add(new Parameter("password", psd));
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
		}
		String message = getResourcesMessage(R.string.please_wait);
		mRequester.requestWithDialog(ServerUrls.getUmcGetPwdSetUrl(), parameters, true, message);
	}
	
	/**
	 * 显示找回密码方式菜单
	 */
	final void showLoginMemu() {
		// Item 0 opens the security center with the device subscriber id and user id; item 1 opens
		// SMS recovery for a result.
		ActionSheetDialog.show(this, null, new String[] { "通过密保验证找回", "通过短信验证找回" }, null, new ItemClickCallback() {
			@Override
			public void onClick(int item) {
				if (item == 0) {
					Intent intent = new Intent(PassSafetySetActivity.this, SecurityCenterActivity.class);
					intent.putExtra("securityurl", ServerUrls.getSecurityCenterUrl());
					intent.putExtra("imsi", SmsUtil.getSubscriberId2(PassSafetySetActivity.this));
					intent.putExtra("userid", mApplication.getUserId2());
					intent.putExtra("tip", "确认放弃找回密码？");
					intent.putExtra("title", "安全中心");
					startActivity(intent);
				}
				if (item == 1) {
					Intent coIntent = new Intent(PassSafetySetActivity.this, PasswordMobileActivity.class);
					// Phone and MODIFY_PASSWORD are passed only when the app knows a phone number.
					if (!CommonUtil.isBlank(mApplication.getPhoneNumber())) {
						coIntent.putExtra("mobile", mApplication.getPhoneNumber());
						coIntent.putExtra(MODIFY_PASSWORD, true);
					}
					// Request code 0; this is the only screen started for a result here.
					startActivityForResult(coIntent, 0);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any RESULT_OK closes this screen with RESULT_OK as well.
		if (resultCode == RESULT_OK) {
			// 关闭账号登陆界面
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 从登录界面进入时，返回前先确认是否放弃
	 */
	@Override
	public void onBackPressed() {
		// In login-flow mode, back asks for confirmation; confirming returns RESULT_OK, and
		// cancelling keeps the screen open.
		if (isFromLogin) {
			showTipDialog("", getIntent().getBooleanExtra(MODIFY_PASSWORD, false) ? "是否放弃找回密码?" : "是否放弃登录?", new ButtonResultListener() {

				@Override
				public void buttonResult(boolean isBtnOk) {
					if (isBtnOk) {
						setResult(RESULT_OK);
						finish();
					}
				}
			});
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		// Hides the action_commend_type item from the shared menu.
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The Up arrow goes through onBackPressed, so the same confirmation applies.
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Returns true for every item, consuming all of them.
		return true;
	}
}
