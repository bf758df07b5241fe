/*
 * First registration step: checks a mobile number, asks the server for a verification code, and on
 * success opens RegisterVerificationActivity with the number. The policy label opens the licence
 * page in EmbededWebActivity, using the second entry of the user_policy_introduce array as the
 * URL. A RESULT_OK from any later step is passed up and this screen finishes, so completing
 * registration unwinds the whole chain.
 */
package com.selsator.pangker.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.root.EmbededWebActivity;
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
 * 注册第一步-通过手机号码注册, 填写正确的手机号码，进入下一步
 */
public class RegisterMobileActivity extends ActionBarPopActivity implements OnClickListener, SupportCallback {

	private Button nextButton;
	private Button clearButton;
	private EditText phoneEdit;
	
	/**
	 * Loaded from resources in onCreate; only index 1 is read, and it is passed as the url extra.
	 */
	private String[] policyItems;
	private TextView policyView;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Any child returning RESULT_OK ends this step as well, whatever the request code.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Spaces are stripped before the blank test, so an empty or space-only field leaves at
		// once; otherwise a confirm dialog decides.
		String number = phoneEdit.getText().toString().replace(" ", "").trim();
		if (!CommonUtil.isBlank(number))
			showTipDialog("", "确定放弃注册?", new RegisterMobileFinishListener(this));
		else
			super.onBackPressed();
	}
	
	@Override
	public void onClick(View view) {
		if (view == nextButton) {
			// Spaces are removed before validation, and the same stripped form is sent as mobile.
			String number = phoneEdit.getText().toString().replace(" ", "");
			if (!CommonUtil.isPhoneNumber(number))
				showToast("请输入一个正确的手机号码!");
			else {
				SupportRequester requester = new SupportRequester(RegisterMobileActivity.this, RegisterMobileActivity.this);
				List<Parameter> parameters = new ArrayList<Parameter>();
				parameters.add(new Parameter("appid", "10000"));
				parameters.add(new Parameter("mobile", number));
				// Request code 0; uiCallBack does not branch on it because only this request is
				// sent from here.
				requester.requestWithDialogCode(ServerUrls.getUmcVerifyCodeUrl(), parameters, true, "正在提交...", 0);				
			}
		} else if (view == policyView) {
			Intent intent = new Intent(RegisterMobileActivity.this, EmbededWebActivity.class);
			intent.putExtra("title", "旁客软件许可及服务协议");
			intent.putExtra("url", policyItems[1]);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(R.string.register_title);
		setContentView(R.layout.register_mobile_activity);
		
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
		
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		clearButton = (Button) findViewById(R.id.btn_clear);
		phoneEdit.addTextChangedListener(new ClearButtonWatcher(clearButton, phoneEdit));
		/* 电话号码输入格式限制 */
		phoneEdit.addTextChangedListener(new PhoneNumberWatcher(phoneEdit));
		
		policyItems = getResources().getStringArray(R.array.user_policy_introduce);
		policyView = (TextView) findViewById(R.id.tv_policy);
		// The policy label is underlined through HTML so it reads as a link.
		policyView.setText(Html.fromHtml("<u>" + "《旁客软件许可及服务协议" + "》</u>"));
		policyView.setOnClickListener(this);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		// Consumes every menu item; only home triggers the back handling.
		return true;
	}

	@Override
	public void uiCallBack(Object supportResponse, int requestCode) {
		if (HttpResponseStatus(supportResponse)) {
			UmcManagerResult result = JsonParser.parse(supportResponse.toString(), UmcManagerResult.class);
			// An unparseable reply shows the generic failure and stays on this screen.
			if (result == null) {
				showToast(R.string.operate_fail);
				return;
			}
			if (result.isSuccess()) {
				// Server time is recorded on the application before the next step starts.
				mApplication.setServerTime(result.getServerTime());
				Intent intent = new Intent(RegisterMobileActivity.this, RegisterVerificationActivity.class);
				// The number is read again from the field rather than reused from onClick, so the
				// field's current content is what gets forwarded.
				intent.putExtra("phone", phoneEdit.getText().toString().replace(" ", ""));
				startActivityForResult(intent, 0);
			} else {
				// Only errorCode 0 shows the server's text; other codes show the generic failure.
				if (result.errorCode == 0)
					showToast(result.getErrorMessage());
				else
					showToast(R.string.operate_fail);
			}
		}
	}
	
}
