/*
 * Lets the user enter a phone number to bind and checks it with the server before SMS
 * verification. The click listener validates the number and sends a check request tagged 10642,
 * and uiCallBack receives the reply. If the server reports the number as already bound, a
 * confirmation dialog appears, and its listener sends a code request tagged 10643. When the number
 * is not bound, or once that second request succeeds, the SMS screen opens and this one finishes.
 * The request codes here must stay equal to the literals the listeners pass, because replies are
 * told apart only by that flag.
 */
package com.selsator.pangker.activity.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.input.ClearButtonWatcher;
import com.selsator.pangker.input.PhoneNumberWatcher;
import com.selsator.pangker.input.TextLimitWatcher;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.PhoneBindResult;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;
import mobile.json.JsonParser;

/**
 * 绑定手机号码
 */
public class BindPhoneActivity extends ActionBarPopActivity implements SupportCallback {
	EditText phoneInput;
	CheckBox tosCheckBox;
	Button submitButton;
	TextView tosText;
	SupportRequester requestClient;
	
	/**
	 * Filled from a string array resource; the click listener uses index 0 as the terms page title
	 * and index 1 as its URL.
	 */
	String[] policyUrls;
	/**
	 * Must match the 10642 passed by BindPhoneClickListener for the check request.
	 */
	private final int checkRequestCode = 10642;
	/**
	 * Must match the 10643 passed by BindPhoneConfirmListener for the code request.
	 */
	private final int bindRequestCode = 10643;
	private TextView countryCodeText, phoneHintText;
	private Button clearButton;
	
	private View.OnClickListener clickListener = new BindPhoneClickListener(this);
	
	/**
	 * 启动短信验证界面
	 */
	private void startSmsVerification() {
		Intent intent = new Intent();
		intent.setClass(BindPhoneActivity.this, SmsVerificationActivity.class);
		// Spaces are stripped, so an entry shown as 123 4567 8901 is passed on as 12345678901.
		intent.putExtra("phone", phoneInput.getText().toString().replace(" ",""));
		startActivity(intent);
		// Finishing here removes this screen, so leaving the SMS screen does not return to it.
		finish();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Asks for the soft keyboard to be shown when the screen opens, so the number can be typed
		// at once.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);  
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.phone_bind_number);
		requestClient = new SupportRequester(this, this);
		policyUrls = getResources().getStringArray(R.array.bindphone_policy);
		
		countryCodeText = (TextView) findViewById(R.id.country_code_txt);
		countryCodeText.setOnClickListener(clickListener);
		
		phoneInput = (EditText) findViewById(R.id.et_phone);
		clearButton = (Button) findViewById(R.id.btn_clear);
		// Several watchers are stacked on the same field: the clear button, the submit button's
		// enabling and the number formatting each react to every edit.
		phoneInput.addTextChangedListener(new ClearButtonWatcher(clearButton, phoneInput));
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(clickListener);
		submitButton.setEnabled(false);
		//输入内容后，下一步按钮变为可用
		phoneInput.addTextChangedListener(new TextLimitWatcher(submitButton));
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(phoneInput));
		
		tosCheckBox = (CheckBox) findViewById(R.id.tos_check);
		phoneHintText = (TextView) findViewById(R.id.txt_phone);
		tosText = (TextView) findViewById(R.id.tos_tv);
		tosText.setOnClickListener(clickListener);
		
		// When a number is already bound, the hint shows it through a format string; otherwise the
		// hint is hidden.
		if(mApplication.isPhoneBinded()){
			phoneHintText.setVisibility(View.VISIBLE);
			String txt = String.format(getResources().getString(R.string.txt_phonebind), mApplication.getPhoneNumber());
			phoneHintText.setText(txt);
		} else {
			phoneHintText.setVisibility(View.GONE);
		}
		
 	}

	@Override
	public void uiCallBack(Object obj, int flag) {
		// Replies that fail the base class status check are dropped with no toast or further
		// handling.
		if(!HttpResponseStatus(obj)){
			return;
		}
		PhoneBindResult result = JsonParser.fromJson(obj.toString(), PhoneBindResult.class);
		
		// A reply that cannot be parsed gets a generic failure toast whatever its flag.
		if(result == null){
			showToast(R.string.operate_fail);
		}else if(flag == checkRequestCode){
			// A successful check either asks for confirmation when the number is already bound or
			// goes straight to SMS verification.
			if(result.isSuccess()){
				if(result.isPhoneBind()){
					String account = result.getAccount();
					String phone = phoneInput.getText().toString();
					// The dialog text names the bound account when the server returns one; for a
					// blank account it names only the phone number.
					new PangkerDialog(new BindPhoneConfirmListener(this), BindPhoneActivity.this)
					.showSimpleDialog(null, 
									  CommonUtil.isBlank(account) ? 
									  String.format(getResources().getString(R.string.hint_phone_bind), phone) : 
									  String.format(getResources().getString(R.string.hint_user_bind), phone, account));
				} else {
					startSmsVerification();
				}
			} else {
				showToast(result.getErrorMessage());
			}
		} else if(flag == bindRequestCode){
			// A successful code request means an SMS was requested, so the verification screen
			// opens.
			if(result.isSuccess()){
				startSmsVerification();
			} else {
				showToast(result.getErrorMessage());
			}
		}
	}
}
