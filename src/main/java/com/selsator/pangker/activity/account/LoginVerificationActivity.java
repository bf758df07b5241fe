/*
 * Second step of SMS sign-in or password recovery: the phone number arrives in the intent, the
 * user types a six-character code, and the server verifies it. A LoginCountDownTimer keeps the
 * resend button disabled and grey, and each resend restarts it. Requests carry flag 0 for
 * resending and flag 1 for verifying, and uiCallBack branches on that flag. A verified user goes
 * on to PassSafetySetActivity, whose RESULT_OK is passed back up the chain.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.root.PassSafetySetActivity;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.UmcManagerResult;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class LoginVerificationActivity extends ActionBarPopActivity implements
		View.OnClickListener, SupportCallback {

	private Button nextButton;
	private Button resendButton;
	private EditText codeInput;
	private TextView phoneText;
	private String phone;

	@Override
	public void onBackPressed() {
		// modify_password selects the recovery wording. The screen is not closed here;
		// VerificationResultListener handles the user's answer.
		boolean forgetPassword = getIntent().getBooleanExtra("modify_password", false);
		String tipString = forgetPassword ? "是否放弃找回密码?" : "是否放弃登录?";
		showTipDialog("", tipString, new VerificationResultListener(this));
	}

	private LoginCountDownTimer lcountDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so that the keyboard opens with the window.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_verification_activity);
		getActionBar().setTitle(R.string.title_input_verification);
		resendButton = (Button) findViewById(R.id.btn_reget_code);
		resendButton.setEnabled(false);
		resendButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		String formatString = getResources().getString(
				R.string.txt_sms_verification);
		phoneText = (TextView) findViewById(R.id.txt_phone);
		phone = getIntent().getStringExtra("phone");
		phoneText.setText(String.format(formatString, phone));
		codeInput = (EditText) findViewById(R.id.et_phone);

		// The timer gets the button it controls and is started at once, matching the disabled
		// state set above.
		lcountDownTimer = new LoginCountDownTimer(this, resendButton);
		resendButton.setBackgroundColor(getResources().getColor(R.color.gray_light_more));
		this.lcountDownTimer.start();// 开始计时
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}
		// Every item is reported as handled, and only the home arrow does anything.
		return true;
	}

	@Override
	public void onClick(View arg0) {
		if (arg0 == resendButton) {
			resendButton.setEnabled(false);
			
			resendButton.setBackgroundColor(getResources().getColor(R.color.gray_light_more));
			// 开始计时
			lcountDownTimer.start();
			SupportRequester requester = new SupportRequester(this, this);
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("appid", "10000"));
			parameters.add(new Parameter("mobile", phone));
			parameters.add(new Parameter("deviceid", DeviceUtil.getDeviceId(this)));
			requester.requestWithDialogCode(ServerUrls.getUmcGetPwdMsgUrl(), parameters, true, "正在获取...", 0);
		} else if (arg0 == nextButton) {
			boolean flag = false;
			String verifyCode = codeInput.getText().toString().trim();
			// Only blankness and a trimmed length of exactly six are checked here.
			if (!CommonUtil.isBlank(verifyCode) && verifyCode.length() == 6) {
				flag = true;
			} 
			if (!flag) {
				showToast("请输入长度为6位的纯数字验证码！");
			} else {
				hideSoftInput(codeInput);
				SupportRequester requester = new SupportRequester(this, this);
				List<Parameter> parameters = new ArrayList<Parameter>();
				parameters.add(new Parameter("appid", "10000"));
				parameters.add(new Parameter("mobile", phone));
				parameters.add(new Parameter("deviceid", DeviceUtil.getDeviceId(this)));
				parameters.add(new Parameter("verifycode", codeInput.getText().toString().trim()));
				requester.requestWithDialogCode(ServerUrls.getUmcGetPwdVerifyUrl(), parameters, true, "正在验证...", 1);
			}
		}
	}

	@Override
	public void uiCallBack(Object v, int flagId) {
		if (HttpResponseStatus(v)) {
			// Flag 0: errorCode 1 or 0 carries a server message to show, while other codes and
			// bodies that cannot be parsed show the generic failure.
			if (flagId == 0) {// 获取验证码
				BaseResult baseResult = JsonParser.fromJson(v.toString(), BaseResult.class);
				if (baseResult == null) {
					showToast(R.string.operate_fail);
				} else {
					if (baseResult.errorCode == 1 || baseResult.errorCode == 0) {
						showToast(baseResult.getErrorMessage());
					} else {
						showToast(R.string.operate_fail);
					}
				}
			}
			if (flagId == 1) {// 提交
				UmcManagerResult manageResult = JsonParser.fromJson(v.toString(), UmcManagerResult.class);
				if (manageResult == null) {
					showToast(R.string.operate_fail);
				} else {
					if (manageResult.isSuccess()) {
						UserInfo userInfo = manageResult.getUserInfo();
						// The verified user and the modify_password flag are forwarded, and
						// request code 0 routes the result back to onActivityResult.
						Intent intent = new Intent(this, PassSafetySetActivity.class);
						intent.putExtra("userinfo", userInfo);
						intent.putExtra("FromLogin", true);
						intent.putExtra("modify_password", getIntent().getBooleanExtra("modify_password", false));
						startActivityForResult(intent, 0);
					} else {
						if (manageResult.errorCode == 0) {
							showToast(manageResult.getErrorMessage());
						} else {
							showToast(R.string.operate_fail);
						}
					}
				}
			}
		}
	}

}
