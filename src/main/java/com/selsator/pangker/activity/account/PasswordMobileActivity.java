/*
 * Collects a mobile number for password recovery, asks the server to send a message to it, and on
 * success opens LoginVerificationActivity with the number stripped of spaces. Server replies
 * arrive in uiCallBack. When any child screen returns RESULT_OK, this screen passes RESULT_OK up
 * and finishes, so the chain closes together. The modify_password extra chooses the back-dialog
 * wording and is forwarded to the next screen, while a mobile extra prefills the field and
 * switches the title.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.input.ClearButtonWatcher;
import com.selsator.pangker.input.PhoneNumberWatcher;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.UmcManagerResult;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 
 * 通过手机找回密码
 */
public class PasswordMobileActivity extends ActionBarPopActivity implements OnClickListener, SupportCallback {

	private Button nextButton;
	private Button clearButton;
	private EditText phoneEdit;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts here; only the result code decides.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Spaces are stripped before the blank test, so a field holding only spaces counts as
		// empty and leaves without a dialog.
		String number = phoneEdit.getText().toString().replace(" ", "").trim();
		if (!CommonUtil.isBlank(number)) {
			showTipDialog("", getIntent().getBooleanExtra("modify_password", false) ? "是否放弃找回密码?" : "是否放弃登录?", new PasswordMobileFinishListener(this));
		} else
			super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		if (v == nextButton) {
			// Unlike onBackPressed there is no trim here; only spaces are removed before the
			// phone-number check.
			String number = phoneEdit.getText().toString().replace(" ", "");
			if (!CommonUtil.isPhoneNumber(number))
				showToast("请输入一个正确的手机号码!");
			else {
				SupportRequester requester = new SupportRequester(PasswordMobileActivity.this, PasswordMobileActivity.this);
				List<Parameter> parameters = new ArrayList<Parameter>();
				parameters.add(new Parameter("appid", "10000"));
				parameters.add(new Parameter("mobile", number));
				// Request code 0 is passed, but uiCallBack does not branch on it because this
				// screen sends only one kind of request.
				requester.requestWithDialogCode(ServerUrls.getUmcGetPwdMsgUrl(), parameters, true, "正在提交...", 0);				
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		/* 软键盘始终弹出 */
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_mobile_activity);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		clearButton = (Button) findViewById(R.id.btn_clear);
		phoneEdit.addTextChangedListener(new ClearButtonWatcher(clearButton, phoneEdit));
		/* 电话号码输入格式限制 */
		phoneEdit.addTextChangedListener(new PhoneNumberWatcher(phoneEdit));
		
		String number = getIntent().getStringExtra("mobile");
		if (CommonUtil.isBlank(number)) {
			getActionBar().setTitle(R.string.passwordmobile_title);
		} else {
			phoneEdit.setText(number);
			// Moves the cursor to the end of the prefilled number so typing continues after it.
			phoneEdit.setSelection(phoneEdit.getText().toString().length());
			getActionBar().setTitle(R.string.modify_password_title);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Returns true for every item, consuming it whether or not it was the home item.
		return true;
	}

	@Override
	public void uiCallBack(Object supportResponse, int requestCode) {
		if (HttpResponseStatus(supportResponse)) {
			UmcManagerResult result = JsonParser.parse(supportResponse.toString(), UmcManagerResult.class);
			// A null parse result means the body could not be read as UmcManagerResult; the user
			// stays on this screen.
			if (result == null) {
				showToast(R.string.operate_fail);
				return;
			}
			if (result.isSuccess()) {
				// The server time from the reply is stored on the application before moving to the
				// next screen.
				mApplication.setServerTime(result.getServerTime());
				Intent intent = new Intent(PasswordMobileActivity.this, LoginVerificationActivity.class);
				intent.putExtra("phone", phoneEdit.getText().toString().replace(" ", ""));
				intent.putExtra("modify_password", getIntent().getBooleanExtra("modify_password", false));
				startActivityForResult(intent, 0);
			} else {
				// errorCode 0 carries a server message that is shown as is; any other failing code
				// gets the generic failure text.
				if (result.errorCode == 0)
					showToast(result.getErrorMessage());
				else
					showToast(R.string.operate_fail);
			}
		}
	}
}
