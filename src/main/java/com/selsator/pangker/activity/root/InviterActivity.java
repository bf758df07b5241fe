/*
 * Sends the entered inviter to the server's SetUserInvite endpoint. On success it copies the
 * inviter's uid, phone and pangker number from the reply into the cached user info. The click
 * handler calls submitInviter, which checks the input and posts the request behind a waiting
 * dialog. The reply arrives in uiCallBack with tag 1. That is the only request this screen makes,
 * so the tag is not checked.
 */
package com.selsator.pangker.activity.root;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.SetUserInviteResult;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 填写邀请人：输入邀请人的旁客号或手机号；成功后邀请人写入本地用户信息，以 RESULT_OK 返回。
 */
public class InviterActivity extends ActionBarPopActivity implements SupportCallback {

	private EditText inviterEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.inviter_set);
		getCustomActionBar().setTitle(R.string.inviter_title);
		inviterEdit = (EditText) findViewById(R.id.et_inviter);
		Button submitButton = (Button) findViewById(R.id.btn_inviter);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitInviter();
			}
		});
	}

	void submitInviter() {
		// The input is trimmed first, so a value of only spaces counts as blank and shows the hint
		// instead of being sent.
		String inviter = inviterEdit.getText().toString().trim();
		if (CommonUtil.isBlank(inviter)) {
			showToast(R.string.inviter_hint);
			return;
		}
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("inviter", inviter));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getBaseUrl() + "/SetUserInvite", parameters,
				true, getResourcesMessage(R.string.please_wait), 1);
	}

	@Override
	public void uiCallBack(Object response, int tag) {
		// A reply that HttpResponseStatus rejects ends here, leaving the screen open.
		if (!HttpResponseStatus(response)) {
			return;
		}
		SetUserInviteResult result = JsonParser.fromJson(response.toString(), SetUserInviteResult.class);
		// On success the user info is saved with saveCertificate before RESULT_OK and finish. A
		// failure keeps the screen open and shows the server's message, or a generic one when the
		// reply cannot be parsed.
		if (result != null && result.isSuccess()) {
			UserInfo userInfo = mApplication.getUserInfo();
			userInfo.setInviteUid(result.getInviteuid());
			userInfo.setInvitemobile(result.getInvitephone());
			userInfo.setInvitepkno(result.getInvitepkno());
			CommonUtil.saveCertificate(this, userInfo);
			setResult(RESULT_OK);
			finish();
		} else if (result != null) {
			showToast(result.getErrorMessage());
		} else {
			showToast(R.string.to_server_fail);
		}
	}
}
