/*
 * Second registration step: shows the number from the phone extra, lets the user ask for a new SMS
 * code behind a countdown, and checks the six-character code with the server. Resend requests use
 * code 0 and checks use code 1, and uiCallBack branches on that code. A passed check opens
 * RegisterSimplifyActivity; a RESULT_OK from it is passed back and this screen finishes. The back
 * key and the home item always ask for confirmation, even with nothing typed.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 
 * 注册第二步-短信验证码校验
 */
public class RegisterVerificationActivity extends ActionBarPopActivity implements OnClickListener, SupportCallback {
	
	private TextView phoneView;
	private Button regetButton;
	private Button nextButton;
	
	private EditText codeEdit;	
	
	private String phone;
	/**
	 * Created in onCreate with the resend button; started on entry and again on each resend.
	 */
	private RegisterCodeCountDownTimer countdownTimer;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Unlike the first step, confirmation is asked whatever the code field holds.
		showTipDialog("", "确定放弃注册?", new RegisterVerificationFinishListener(this));
	}
	
	@Override
	public void onClick(View view) {
		if (view == regetButton) {
			/* 重新获取验证码 */
			regetButton.setEnabled(false);
			regetButton.setBackgroundColor(getResources().getColor(R.color.gray_light_more));
			countdownTimer.start();
			SupportRequester requester = new SupportRequester(RegisterVerificationActivity.this, RegisterVerificationActivity.this);
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("appid", "10000"));
			parameters.add(new Parameter("mobile", phone));
			// The device id is sent with both the resend and the check request.
			parameters.add(new Parameter("deviceid", DeviceUtil.getDeviceId(this)));
			requester.requestWithDialogCode(ServerUrls.getUmcVerifyCodeUrl(), parameters, true, "正在获取...", 0);
		} else if (view == nextButton) {
			/* 提交验证码验证 */
			String code = codeEdit.getText().toString().trim();
			// Only length is tested here: 12345a passes and the server judges its content, while
			// blank or 12345 is rejected.
			if (CommonUtil.isBlank(code) || code.length() != 6) {
				showToast("请输入长度为6位的纯数字验证码！");
				return;
			}
			// The keyboard is hidden before the progress dialog appears.
			hideSoftInput(codeEdit);
			SupportRequester requester = new SupportRequester(RegisterVerificationActivity.this, RegisterVerificationActivity.this);
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("appid", "10000"));
			parameters.add(new Parameter("mobile", phone));
			parameters.add(new Parameter("deviceid", DeviceUtil.getDeviceId(this)));
			parameters.add(new Parameter("verifycode", codeEdit.getText().toString().trim()));
			requester.requestWithDialogCode(ServerUrls.getUmcVerifyCheckUrl(), parameters, true, "正在验证...", 1);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_verification_activity);
		getActionBar().setTitle(R.string.register_title);
		
		regetButton = (Button) findViewById(R.id.btn_reget_code);
		// Starts disabled, and is grayed with the countdown started at the end of onCreate,
		// because the previous step has just requested a code.
		regetButton.setEnabled(false);
		regetButton.setOnClickListener(this);
		
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		
		phoneView = (TextView) findViewById(R.id.txt_phone);
		String smsFormat = getResources().getString(R.string.txt_sms_verification);
		phone = getIntent().getStringExtra("phone");
		// The txt_sms_verification string is used as a format with the phone number as its
		// argument.
		phoneView.setText(String.format(smsFormat, phone));
		
		codeEdit = (EditText) findViewById(R.id.et_phone);
		countdownTimer = new RegisterCodeCountDownTimer(this, regetButton);
		/* 刚进来的时候需要进行限制 */
		regetButton.setBackgroundColor(getResources().getColor(R.color.gray_light_more));
		countdownTimer.start();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return true;
	}

	@Override
	public void uiCallBack(Object supportResponse, int requestCode) {
		if (HttpResponseStatus(supportResponse)) {
			// Resend reply: errorCode 1 or 0 both show the server's message, others show the
			// generic failure; the screen does not change.
			if (requestCode == 0) {
				BaseResult result = JsonParser.parse(supportResponse.toString(), BaseResult.class);
				if (result == null) {
					showToast(R.string.operate_fail);
					return;
				} else if (result.errorCode == 1 || result.errorCode == 0) {
					showToast(result.getErrorMessage());
				} else {
					showToast(R.string.operate_fail);
				}
			}
			// Check reply: only success moves on, forwarding the phone number to
			// RegisterSimplifyActivity with request code 0.
			if (requestCode == 1) {
				BaseResult result = JsonParser.parse(supportResponse.toString(), BaseResult.class);
				if (result == null) {
					showToast(R.string.operate_fail);
					return;
				}
				if (result.isSuccess()) {
					Intent intent = new Intent(RegisterVerificationActivity.this, RegisterSimplifyActivity.class);
					intent.putExtra("phone", phone);
					startActivityForResult(intent, 0);
				} else {
					if (result.errorCode == 0)
						showToast(result.getErrorMessage());
					else
						showToast(R.string.operate_fail);
				}
			}
		}
	}
	
}
