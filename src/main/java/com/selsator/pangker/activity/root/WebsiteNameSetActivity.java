/*
 * Lets the user enter a website name, check its length, confirm it in a dialog and send it to the
 * server with the user's id. The toolbar button and the menu item both lead to submit, which runs
 * checkInput, then the confirm dialog, then updateWebsiteName. uiCallBack handles the reply. On a
 * success code it stores the name in the cached user info, saves that info and returns the name to
 * the caller before closing.
 */
package com.selsator.pangker.activity.root;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 网站名称设置：12-20字节
 */
public class WebsiteNameSetActivity extends ActionBarPopActivity implements
		SupportCallback {
	Button btnBack;
	Button btnSubmit;
	private EmojiconEditText etWebSiteName;
	private SupportRequester requester;
	private String userId;
	private PangkerApplication application;
	/**
	 * Holds the text captured when submit ran; uiCallBack saves and returns this value, so edits
	 * made after submitting are not what gets stored.
	 */
	private String nameStr = "";

	/**
	 * Accepts only a non-blank name whose GBK byte length is 12 to 20 inclusive; blank input
	 * returns false without a toast, and a failure of the count is reported and also returns false.
	 */
	private boolean checkInput(String name) {
		if (!CommonUtil.isBlank(name)) {
			int length;
			try {
				length = CommonUtil.getGbkLength(name);
				// Both bounds are inclusive: a count of 11 fails, and counts of 12 and 20 pass.
				if (length >= 12 && length <= 20) {
					return true;
				} else {
					// Only an out-of-range count shows a toast; blank input is rejected silently.
					showToast(R.string.websitename_alert_tips);
				}
			} catch (UnsupportedEncodingException e) {
				CrashHandler.getInstance().reportException(e,getClass());
				e.printStackTrace();
			}
		}
		return false;
	}

	private void init() {
		application = (PangkerApplication) getApplication();
		// The user id is read once here, so every later request sends the id the user had when the
		// screen was created.
		userId = application.getUserInfo().getUserId();
		requester = new SupportRequester(this, this);
	}

	private void initListener() {
		btnBack.setOnClickListener(onClickListener);
		btnSubmit.setOnClickListener(onClickListener);
	}

	private void initView() {
		((TextView)findViewById(R.id.mmtitle)).setText("网站名称设置");
		getCustomActionBar().setTitle("网站名称设置");
		btnBack = (Button) findViewById(R.id.btn_back);
		// The submit button reuses the iv_more view and is relabelled in code.
		btnSubmit = (Button) findViewById(R.id.iv_more);
		btnSubmit.setText("提交");
		etWebSiteName = (EmojiconEditText) findViewById(R.id.et_sitename);
	}

	/**
	 * Shared by the toolbar button and the menu item, so both paths apply the same check and
	 * confirmation.
	 */
	final void submit() {
		nameStr = etWebSiteName.getText().toString();
		if (checkInput(nameStr)) {
			PangkerDialog pangkerDialog = new PangkerDialog(
					new ButtonResultListener() {

						@Override
						public void buttonResult(boolean isSubmit) {
							// 确定修改
							if (isSubmit) {
								updateWebsiteName();
							}
						}
					}, WebsiteNameSetActivity.this);
			pangkerDialog.showSimpleDialog(
					getResources().getString(R.string.websitename_sure_tips),
					false);
		}
	}

	final void updateWebsiteName() {
		// Each update builds a fresh requester, replacing the one made in init.
		requester = new SupportRequester(this, this);
		List<Parameter> paramsList = new ArrayList<Parameter>();
		paramsList.add(new Parameter("uid", userId));
		paramsList.add(new Parameter("webSiteName", nameStr));
		requester.request(ServerUrls.getSetUserWebSiteUrl(), paramsList);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnBack) {
				hideSoftInput(v);
				finish();
			}
			if (v == btnSubmit) {				
				submit();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: the layout must be set before initView can find views, and initView
		// must assign the buttons before initListener attaches to them.
		setContentView(R.layout.websitename_set);
		init();
		initView();
		initListener();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setTitle("提交");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_commend_type) {
			// 提交网站名称
			submit();
		} 
		else
			return super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public void uiCallBack(Object response, int caseKey) {
		// A reply that fails HttpResponseStatus is not parsed here at all.
		if (HttpResponseStatus(response)) {
			BaseResult result = JsonParser.fromJson(response.toString(),
					BaseResult.class);
			// Error code 1 means success, 0 shows the server's message, and an unparsable reply or
			// any other code falls through to the generic failure toast.
			if (result != null && result.errorCode == 1) {
				showToast(R.string.set_success);
				application.getUserInfo().setWebsiteName(nameStr);
				// Saves the updated user info so the stored copy also holds the new name.
				CommonUtil.saveCertificate(this, application.getUserInfo());
				
				Intent intent = new Intent();
				intent.putExtra("name", nameStr);
				// The caller gets RESULT_OK with the new name in the "name" extra.
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (result != null && result.errorCode == 0) {
				showToast(result.getErrorMessage());
			} else {
				showToast(R.string.to_server_fail);
			}
		}
	}

}
