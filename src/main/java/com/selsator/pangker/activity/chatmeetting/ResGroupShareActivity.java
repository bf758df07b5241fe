/*
 * Takes the room id and the resource from the extras and lets the user write a reason with
 * emoticons. addReplay posts the reason, the user, the room and the resource's id, name and type
 * to the group share API. uiCallBack closes the screen with RESULT_OK only on error code 1. The
 * touch, emoticon, back and send listeners are separate classes holding this activity.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsator.pangker.ApiUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.ui.EmoView;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 分享资源到直播室: extras "groupId" and "resShowEntity" (the resource, as the net-disk screen hands it
 * on); the resource and the words said about it become one of the room's shares.
 */
public class ResGroupShareActivity extends ActionBarPopActivity implements SupportCallback {

	EditText detailEdit;
	EmoView emoView;
	private String groupId;
	private ResShowEntity resShowEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_share_edit);
		groupId = getIntent().getStringExtra("groupId");
		// The resource extra is required: its name is read on the next line, so a missing extra
		// fails here.
		resShowEntity = (ResShowEntity) getIntent().getSerializableExtra(ResShowEntity.RES_ENTITY);
		((TextView) findViewById(R.id.tv_share_title)).setText(resShowEntity.getResName());
		detailEdit = (EditText) findViewById(R.id.et_share_detail);
		emoView = (EmoView) findViewById(R.id.emo_view);
		// The editor is bound to emoView with 140 passed as its limit.
		emoView.bindEditText(detailEdit, 140);
		detailEdit.setOnTouchListener(new ResGroupShareTouchListener(this));
		findViewById(R.id.btn_emov).setOnClickListener(new ResGroupShareEmoticonClickListener(this));
		findViewById(R.id.btn_share_back).setOnClickListener(new ResGroupShareBackClickListener(this));
		findViewById(R.id.btn_share_send).setOnClickListener(new ResGroupShareButtonClickListener(this));
	}

	/** Adds the share to the room's share list. */
	final void addReplay() {
		String text = detailEdit.getText().toString().trim();
		// Text that is empty after trimming shows a toast and sends nothing.
		if (text.length() == 0) {
			showToast("请输入分享内容");
			return;
		}
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opuid", mApplication.getUserId2()));
		parameters.add(new Parameter("groupId", groupId));
		parameters.add(new Parameter("shareReason", text));
		// The resource's id and type are sent as text.
		parameters.add(new Parameter("resId", String.valueOf(resShowEntity.getResID())));
		parameters.add(new Parameter("resName", resShowEntity.getResName()));
		parameters.add(new Parameter("resType", String.valueOf(resShowEntity.getResType())));
		// Shows a progress dialog while sending; the answer comes back under code 0.
		new SupportRequester(this, this).requestWithDialogCode(ApiUrls.getAddResGroupShareUrl(), parameters, true,
				"正在分享...", 0);
	}

	@Override
	public void uiCallBack(Object response, int code) {
		// A null response and an answer that doesn't parse both give the failure toast.
		BaseResult result = response == null ? null : JsonParser.fromJson(response.toString(), BaseResult.class);
		if (result == null) {
			showToast(R.string.to_server_fail);
		} else {
			// The server's message is shown whatever its code; only code 1 closes the screen with
			// RESULT_OK for the caller.
			showToast(result.getErrorMessage());
			if (result.getErrorCode() == 1) {
				setResult(RESULT_OK);
				finish();
			}
		}
	}
}
