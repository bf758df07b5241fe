/*
 * Shows the access options for one directory as six rows, each with a check box, and sends the
 * chosen option to the server. Clicks on the rows and on the back button go to one
 * SetDirinfoClickListener. showPasswordDialog opens a PasswordDialog with
 * SetDirinfoConfirmListener attached. requestJson keeps the requested type in pendingType; only a
 * successful reply copies it into visitType and the directory and redraws the boxes, so a failed
 * request leaves the old choice shown. Leaving through back or finishWithResult always returns the
 * current visitType.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.DirInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.ui.dialog.PasswordDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 设置目录（extra "DirInfo"）的访问权限；关闭时以结果码 81 返回选中的访问类别（int extra "DirInfo"）。
 */
public class ResSetDirinfoActivity extends ActionBarPopActivity implements SupportCallback {

	/** 与 layouts、checkBoxes 一一对应：仅本人、亲友、好友、粉丝、所有人、密码 */
	final int[] visitTypes = { 12, 18, 13, 21, 10, 14 };
	final View[] layouts = new View[visitTypes.length];
	final CheckBox[] checkBoxes = new CheckBox[visitTypes.length];
	int selectedIndex;
	Button backButton;
	PasswordDialog passwordDialog;
	private DirInfo dirInfo;
	private int visitType;
	/**
	 * The type of the request in flight; it becomes visitType only when the server accepts it.
	 */
	private int pendingType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_set_dirinfo);
		dirInfo = (DirInfo) getIntent().getSerializableExtra("DirInfo");
		if (dirInfo == null) {
			finish();
			return;
		}
		getCustomActionBar().setTitle("访问权限");
		((TextView) findViewById(R.id.tv_dirinfo_name)).setText(dirInfo.getDirName());
		// A directory with no visit type is treated as 10, so the row whose type is 10 starts
		// checked.
		visitType = dirInfo.getVisitType() == null ? 10 : dirInfo.getVisitType();
		SetDirinfoClickListener clickListener = new SetDirinfoClickListener(this);
		// layoutIds and checkIds must keep the order of visitTypes, because the loop indexes all
		// three arrays with the same i.
		int[] layoutIds = { R.id.ly_only_myself, R.id.ly_relative, R.id.ly_friend, R.id.ly_follower, R.id.ly_all_user,
				R.id.ly_password };
		int[] checkIds = { R.id.cb_visit_0, R.id.cb_visit_1, R.id.cb_visit_2, R.id.cb_visit_3, R.id.cb_visit_4,
				R.id.cb_visit_5 };
		for (int i = 0; i < visitTypes.length; i++) {
			layouts[i] = findViewById(layoutIds[i]);
			layouts[i].setOnClickListener(clickListener);
			checkBoxes[i] = (CheckBox) findViewById(checkIds[i]);
		}
		backButton = (Button) findViewById(R.id.btn_dirinfo_back);
		backButton.setOnClickListener(clickListener);
		showChecked();
	}

	private void showChecked() {
		for (int i = 0; i < visitTypes.length; i++) {
			// Only the row whose type equals visitType is checked; a type missing from the array
			// leaves all six unchecked.
			checkBoxes[i].setChecked(visitTypes[i] == visitType);
		}
	}

	final void showPasswordDialog() {
		// The dialog is built once and reused, while resetAndShow runs on every call.
		if (passwordDialog == null) {
			passwordDialog = new PasswordDialog(this);
			passwordDialog.setTitleText(getString(R.string.res_dirinfo_password));
			passwordDialog.setResultListener(new SetDirinfoConfirmListener(this));
		}
		passwordDialog.resetAndShow();
	}

	/** 提交访问类别；withPassword 时带上密码框中的密码 */
	final void requestJson(String type, boolean withPassword) {
		// The type is parsed before anything is sent, so a non-numeric type throws here and no
		// request goes out.
		pendingType = Integer.parseInt(type);
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("uid", mApplication.getUserId2()));
		params.add(new Parameter("dirid", dirInfo.getDirId()));
		// With withPassword true, showPasswordDialog must have run first, since passwordDialog is
		// only created there.
		params.add(new Parameter("password", withPassword ? passwordDialog.getContent() : ""));
		params.add(new Parameter("type", type));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getDirVisitUrl(), params, true,
				getResourcesMessage(R.string.please_wait), 1);
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		if (!HttpResponseStatus(response)) {
			return;
		}
		BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
		if (result != null && result.isSuccess()) {
			visitType = pendingType;
			dirInfo.setVisitType(visitType);
			showChecked();
			// The dialog closes only on success, so after a failure it stays open for another try.
			if (passwordDialog != null && passwordDialog.isShowing()) {
				passwordDialog.dismiss();
			}
		} else if (result != null) {
			showToast(result.getErrorMessage());
		}
	}

	final void finishWithResult() {
		Intent data = new Intent();
		data.putExtra("DirInfo", visitType);
		// The result code 81 is set even when nothing changed; the extra holds an int under the
		// key "DirInfo", not the DirInfo object.
		setResult(81, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back does not call super, so the result is always set before the activity finishes.
		finishWithResult();
	}
}
