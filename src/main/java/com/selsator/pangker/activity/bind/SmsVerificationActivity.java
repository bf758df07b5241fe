/*
 * Collects the SMS code for the phone number passed in the phone extra and submits it with request
 * code 1. onCreate starts resendTimer and disables the resend button. On a successful verify
 * reply, uiCallBack records the number as bound and opens the contact-matching screen with
 * bind_code 0x103. Back and the home item both ask before leaving, and only the dialog listener
 * decides whether to close.
 */
package com.selsator.pangker.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.input.TextLimitWatcher;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.PhoneBindResult;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class SmsVerificationActivity extends ActionBarPopActivity implements SupportCallback {
	private TextView phoneText;
	EditText codeInput;
	Button resendButton, submitButton;
	/**
	 * Taken from the phone extra, already stripped of spaces by the binding screen.
	 */
	String phoneNumber;
	
	SupportRequester requestClient;
	
	/**
	 * Started in onCreate with the resend button it controls.
	 */
	SmsCountDownTimer resendTimer;
	
	private View.OnClickListener clickListener = new SmsClickListener(this);

	/**
	 * 提交短信验证码
	 */
	void submitVerificationCode() {
		hideSoftInput(codeInput);
		List<Parameter> voParams = new ArrayList<Parameter>();
		voParams.add(new Parameter("appid", "10000"));
		voParams.add(new Parameter("uid", mApplication.getUserId2()));
		voParams.add(new Parameter("mobile", phoneNumber));
		voParams.add(new Parameter("deviceid", DeviceUtil.getDeviceId(this)));
		// Surrounding whitespace is trimmed from the typed code before sending.
		voParams.add(new Parameter("messagecode", codeInput.getText().toString().trim()));
		// Flag 1 is what uiCallBack checks before treating a reply as a successful bind.
		requestClient.requestWithDialogCode(ServerUrls.getMsgCodeVerifyUrl(), voParams, true, "正在提交...", 1);
	}

	/**
	 * 重新获取短信验证码
	 */
	void resendVerificationCode() {
		List<Parameter> voParams = new ArrayList<Parameter>();
		voParams.add(new Parameter("appid", "10000"));
		voParams.add(new Parameter("uid", mApplication.getUserId2()));
		voParams.add(new Parameter("mobile", phoneNumber));
		voParams.add(new Parameter("deviceid", DeviceUtil.getDeviceId(this)));
		// Sent without a loading dialog or request code; any parsed reply still has its message
		// shown by uiCallBack.
		requestClient.request(ServerUrls.getMsgCodeGenerateUrl(), voParams);
	}

	@Override
	public void onBackPressed() {
		// Back does not call the default handler; the screen only closes if the dialog listener
		// decides so.
		PangkerDialog dialog = new PangkerDialog(new SmsDialogResultListener(this), this);
		dialog.setTitle("温馨提示");
		dialog.showSimpleDialog("", "确定放弃绑定?");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);  
		super.onCreate(savedInstanceState);
		requestClient = new SupportRequester(this, this);
		setContentView(R.layout.sms_verification);
	getCustomActionBar().setTitle(R.string.title_input_verification);
		phoneText = (TextView) findViewById(R.id.txt_phone);
		
		String phonenumber = this.getResources().getString(R.string.txt_sms_verification);
		phoneNumber = getIntent().getStringExtra("phone");
		phoneText.setText(String.format(phonenumber, phoneNumber));
		codeInput = (EditText)findViewById(R.id.et_phone);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(clickListener);
		submitButton.setEnabled(false);
		
		codeInput.addTextChangedListener(new TextLimitWatcher(submitButton));
		resendButton = (Button) findViewById(R.id.btn_code);
		resendButton.setOnClickListener(clickListener);
		// Starts disabled and greyed out, presumably until the timer ends; the timer is handed the
		// button.
		resendButton.setEnabled(false);
		resendButton.setBackgroundColor(getResources().getColor(R.color.actionbar_background_top_p));
		resendTimer = new SmsCountDownTimer(this, resendButton);
		resendTimer.start();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			// The action bar home item gets the same confirmation as the back key; every item is
			// reported handled.
			onBackPressed();
		}
		return true;
	}

	@Override
	public void uiCallBack(Object obj, int flag) {
		// Replies that fail the status check are ignored entirely.
		if(HttpResponseStatus(obj)){
			PhoneBindResult response = JsonParser.fromJson(obj.toString(), PhoneBindResult.class);
			if(response == null){
				showToast(R.string.operate_fail);
			} else {
				// The server message is shown for every parsed reply, successful or not, and for
				// resend replies as well.
				showToast(response.getErrorMessage());
				if(flag == 1 && response.isSuccess()) {
					// Local bind state and number are updated before the contact-matching screen
					// reads them.
					mApplication.setPhoneBindState("1");
					mApplication.setPhoneNumber(phoneNumber);
					Intent intent = new Intent(this, AddressMatchActivity.class);
					// 0x103 makes the contact-matching screen show its finish button.
					intent.putExtra("bind_code",0x103);
					startActivity(intent);
					finish();
				}
			}
		}
	}
}
