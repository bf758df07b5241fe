/*
 * Fills the inherited mPangkerNo, mPassword, mPasswordConfim and mBtnSubmit fields from the layout
 * before any click can happen, because setFingerAccount works on them. The activity passes itself
 * to setFingerAccount, so the server's reply comes back to uiCallBack.
 */
package com.selsator.pangker.activity.root;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.util.CommonUtil;

import mobile.json.JsonParser;

/**
 * 设置旁客号（账号的“指纹”）与登录密码：校验与提交由 PangkerNoSetting 完成；成功后旁客号写入本地用户信息，
 * 以 RESULT_OK 返回。
 */
public class FingerPrintActivity extends PangkerNoSetting implements SupportCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finger_print);
		getCustomActionBar().setTitle(R.string.pangker_number_set);
		mPangkerNo = (EditText) findViewById(R.id.et_pangker_num);
		mPassword = (EditText) findViewById(R.id.et_password);
		mPasswordConfim = (EditText) findViewById(R.id.et_password_confirm);
		mBtnSubmit = (Button) findViewById(R.id.btn_pangker_num);
		mBtnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Any exception thrown while submitting is reported through CrashHandler
					// instead of escaping the click handler.
					setFingerAccount(FingerPrintActivity.this);
				} catch (Exception e) {
					CrashHandler.getInstance().reportException(e, getClass());
				}
			}
		});
	}

	@Override
	public void uiCallBack(Object response, int tag) {
		if (!HttpResponseStatus(response)) {
			return;
		}
		BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
		// Only a parsed result with SUCCESS changes local state. The inherited account value goes
		// into the user info, which is stored back in the application and saved with
		// saveCertificate before the screen closes. A failed result shows the server's message,
		// and an unparsable reply shows a generic failure.
		if (result != null && result.getErrorCode() == BaseResult.SUCCESS) {
			UserInfo userInfo = mApplication.getUserInfo();
			userInfo.setAccount(account);
			mApplication.setUserInfo(userInfo);
			CommonUtil.saveCertificate(this, userInfo);
			showToast(result.getErrorMessage());
			setResult(RESULT_OK);
			finish();
		} else if (result != null) {
			showToast(result.getErrorMessage());
		} else {
			showToast(R.string.to_server_fail);
		}
	}
}
