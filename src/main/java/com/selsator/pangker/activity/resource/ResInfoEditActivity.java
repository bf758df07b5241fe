/*
 * Lets the owner rename a resource and change its description, then hands the edited entity back
 * to the caller. onCreate fills both fields from the intent and also asks the server for the saved
 * info, and uiCallBack tells the two replies apart by request code. The info reply fills the
 * description only if the field is still empty, so a passed-in or already typed description is
 * never overwritten. Saving sends the name and description plus whatever addUpdateParams appends;
 * the entity is changed only when the server accepts.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.ResInfo;
import com.selsator.pangker.server.response.ResInfoQueryByIDResult;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 编辑自己资源的名称和描述（extra "resShowEntity"，描述可由 "resDesc" 带入）；保存成功后把改过的
 * ResShowEntity 以 "ResShowEntity" 返回。
 */
public class ResInfoEditActivity extends ActionBarPopActivity implements SupportCallback, View.OnClickListener {

	/**
	 * Request codes that uiCallBack uses to route replies: the save is 1 and the initial info
	 * query is 2.
	 */
	private static final int REQUEST_UPDATE = 1;
	private static final int REQUEST_INFO = 2;

	protected ResShowEntity resShowEntity;
	EditText nameEdit, descEdit;
	private Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutId());
		// Without the entity there is no resource id to edit, so the screen closes; the return
		// keeps the rest of onCreate from touching null.
		resShowEntity = (ResShowEntity) getIntent().getSerializableExtra("resShowEntity");
		if (resShowEntity == null) {
			finish();
			return;
		}
		getCustomActionBar().setTitle("编辑资源");
		nameEdit = (EditText) findViewById(R.id.et_res_name);
		descEdit = (EditText) findViewById(R.id.et_res_desc);
		saveButton = (Button) findViewById(R.id.btn_res_save);
		saveButton.setOnClickListener(this);
		nameEdit.setText(resShowEntity.getResName());
		String desc = getIntent().getStringExtra("resDesc");
		// A "resDesc" extra wins over the entity's summary; if both leave the field empty, the
		// info reply can fill it later.
		descEdit.setText(desc != null ? desc : resShowEntity.getSummary());
		// the resource's info, with its saved description (and a picture's images)
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("uid", mApplication.getUserId2()));
		params.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		new SupportRequester(this, this).requestWithCode(ServerUrls.getResInfoQueryByIdUrl(), params, REQUEST_INFO);
	}

	/**
	 * A subclass may swap the layout, but the new one must still hold the three view ids looked up
	 * in onCreate.
	 */
	protected int layoutId() {
		return R.layout.res_info_edit;
	}

	@Override
	public void onClick(View v) {
		// The name is trimmed, so a name of only spaces counts as empty and nothing is sent; the
		// description is sent untrimmed.
		String name = nameEdit.getText().toString().trim();
		if (name.length() == 0) {
			showToast(R.string.res_edit_name_empty);
			return;
		}
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("uid", mApplication.getUserId2()));
		list.add(new Parameter("resid", String.valueOf(resShowEntity.getResID())));
		list.add(new Parameter("resName", name));
		list.add(new Parameter("resDesc", descEdit.getText().toString()));
		// Runs after the four base parameters are in place, so a subclass only appends to them.
		addUpdateParams(list);
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getResInfoUpdateUrl(), list, true,
				getResourcesMessage(R.string.please_wait), REQUEST_UPDATE);
	}

	/** 子类补充的修改项 */
	protected void addUpdateParams(List<Parameter> list) {
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		// Responses that HttpResponseStatus rejects end here for both request codes.
		if (!HttpResponseStatus(response)) {
			return;
		}
		if (requestCode == REQUEST_INFO) {
			ResInfoQueryByIDResult info = JsonParser.fromJson(response.toString(), ResInfoQueryByIDResult.class);
			// The emptiness check runs when the reply arrives, so text the user typed while
			// waiting is kept.
			if (info != null && info.isSuccess() && info.getResinfo() != null && descEdit.length() == 0) {
				ResInfo res = info.getResinfo();
				int type = resShowEntity.getResType();
				// Picks the description by the entity's type: 11 reads the doc description, 13 the
				// music one, and any other value the app one.
				descEdit.setText(type == 11 ? res.getDocDesc() : type == 13 ? res.getMusicdesc() : res.getAppdesc());
			}
			return;
		}
		BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
		if (result != null && result.isSuccess()) {
			// The entity takes the same trimmed name that was sent, and it changes only after the
			// server accepted.
			resShowEntity.setResName(nameEdit.getText().toString().trim());
			resShowEntity.setSummary(descEdit.getText().toString());
			Intent data = new Intent();
			data.putExtra("ResShowEntity", resShowEntity);
			setResult(RESULT_OK, data);
			finish();
		} else if (result != null) {
			showToast(result.getErrorMessage());
		}
	}
}
