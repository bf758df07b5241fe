/*
 * Lets the user set or clear the phone number sent to the server's call redirect endpoint.
 * onCreate loads the user id and the earlier numbers stored for that user, then initView wires the
 * controls. Submit validates the two entries and sends the number, restore sends an empty one, and
 * the history button fills both fields from a single-choice dialog. On success passManager's
 * callback saves the number to the user info, the per-user number store, the user table and the
 * certificate, then closes the screen with RESULT_OK.
 */
package com.selsator.pangker.activity.root;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.data.KeyValueStore;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.dao.CallPhoneDaoImpl;
import com.selsator.pangker.dao.UserDaoImpl;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class CallPhoneActivity extends ActionBarPopActivity {
	
	PangkerApplication application;
	String mUserid;
	/**
	 * Per-user store of call numbers, read into everCallPhones in onCreate and written after a
	 * successful change.
	 */
	KeyValueStore mCallDao;
	UserInfoDao pkUserDao;
	/**
	 * The number last sent to the server. passManager's callback saves this field, not its phone
	 * argument, so it must be set before each call.
	 */
	String callAccount = "";
	EditText etCallAccount;
	EditText etCheck;
	private LinearLayout lyCallOld;
	private TextView txtAccount;
	private LinearLayout lyEverPhone;
	private LinearLayout ly_phone;
	private TextView tv_phone;
	private Button btnEverPhone;
	/**
	 * Earlier numbers for this user. A null or empty array hides the history row; otherwise these
	 * are the items of dialog 1.
	 */
	String[] everCallPhones;
	private Button btnSubmit;
	private Button btnRestore;
	/**
	 * Mobile number pattern: a 1, then 3, 4, 5 or 8, then 5 to 9 more digits, for 7 to 11 digits
	 * in all. For example, 13812345678 matches, but 12812345678 fails on its second digit.
	 */
	private String match = "^1[3|4|5|8][0-9]\\d{4,8}$";
	/**
	 * Id of the dialog shown last, or -1 before any; createDialog removes that dialog first so it
	 * is rebuilt with current data.
	 */
	private int nowDalogId = -1;

	// 验证
	boolean checkInput() {
		// Checks run in order and only the first failure is shown. The flag becomes true only when
		// the trimmed number is non-blank, matches the pattern and equals the trimmed
		// confirmation. For example, 13812345678 against 13812345679 passes the pattern but fails
		// the last check.
		boolean flag = false;
		String acccount = etCallAccount.getText().toString().trim();
		String check = etCheck.getText().toString().trim();
		if (CommonUtil.isBlank(acccount)) {
			showToast("旁客呼叫号码不能为空!");
		} else if (!acccount.matches(match)) {
			showToast("请输入正确的手机号!");
		} else if (CommonUtil.isBlank(check)) {
			showToast("请验证旁客呼叫号码!");
		} else if (!acccount.equals(check)) {
			showToast("验证输入呼叫号码不匹配!");
		} else {
			flag = true;
		}
		return flag;
	}

	/** 初始化视图 */
	private void initView() {
		txtAccount = (TextView) findViewById(R.id.txt_account);
		lyEverPhone = (LinearLayout) findViewById(R.id.ly_ever_phone);
		ly_phone = (LinearLayout) findViewById(R.id.ly_phone);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		btnEverPhone = (Button) findViewById(R.id.btn_phone);

		lyCallOld = (LinearLayout) findViewById(R.id.ly_call_old);
		etCallAccount = (EditText) findViewById(R.id.et_call_account);
		etCheck = (EditText) findViewById(R.id.et_check);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnRestore = (Button) findViewById(R.id.btn_restore);

		// The trimmed number is stored in callAccount before sending because the server callback
		// saves that field, not the request argument.
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (checkInput()) {
					callAccount = etCallAccount.getText().toString().trim();
					passManager(callAccount);
				}
			}
		});
		((Button) findViewById(R.id.btn_back))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// getCurrentFocus() returns null when no view has focus, and then the
						// keyboard is left alone before finish().
						View focused = getCurrentFocus();
						if (focused != null) {
							imm.hideSoftInputFromWindow(focused
									.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
						finish();
					}
				});

		// Sends an empty number; on success the empty string replaces the saved number and is also
		// written to the number store.
		btnRestore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callAccount = "";
				passManager(callAccount);
			}
		});

		((TextView) findViewById(R.id.mmtitle)).setText("旁客呼叫号码");
		getCustomActionBar().setTitle("旁客呼叫号码");
		findViewById(R.id.iv_more).setVisibility(View.GONE);

		// The current number row and the restore button appear only when the user already has a
		// non-blank call number, since otherwise there is nothing to restore.
		if (!CommonUtil.isBlank(application.getUserInfo().getCallphone())) {
			lyCallOld.setVisibility(View.VISIBLE);
			btnRestore.setVisibility(View.VISIBLE);
			txtAccount.setText(application.getUserInfo().getCallphone());
		} else {
			lyCallOld.setVisibility(View.GONE);
			btnRestore.setVisibility(View.GONE);
		}

		// Both the history button and its row open dialog 1, the list of earlier numbers.
		btnEverPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialog(1);
			}
		});
		ly_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				createDialog(1);
			}
		});
		// everCallPhones is read in onCreate before initView runs, so this visibility reflects the
		// numbers stored at creation time.
		if (everCallPhones != null && everCallPhones.length > 0) {
			lyEverPhone.setVisibility(View.VISIBLE);
		} else {
			lyEverPhone.setVisibility(View.GONE);
		}
	}

	/**
	 * 调用接口处理
	 * 
	 * @param phone
	 */
	final void passManager(String phone) {
		// The body runs only for a response that HttpResponseStatus accepts. errorCode 1 means
		// success; 0 means a refusal whose server message is shown; any other result, including a
		// null parse, shows the generic failure text.
		SupportCallback requestCallback = new SupportCallback() {
			@Override
			public void uiCallBack(Object resultObj, int flag) {
				if (HttpResponseStatus(resultObj)) {
					BaseResult result = JsonParser.fromJson(resultObj.toString(),
							BaseResult.class);
					if (result != null && result.errorCode == 1) {
						showToast(result.getErrorMessage());
						// The in-memory user info is updated first so that the table update and
						// the certificate save below both write the new number.
						application.getUserInfo().setCallphone(callAccount);
						// Stored under the user id, the same key onCreate passes to getValues when
						// building the history list.
						mCallDao.putValue(mUserid, callAccount);
						// 首先保存到个人信息,还有凭证
						pkUserDao.updateUserInfo(application.getUserInfo());
						CommonUtil.saveCertificate(CallPhoneActivity.this,
								application.getUserInfo());
						setResult(RESULT_OK);
						finish();
					} else if (result != null && result.errorCode == 0) {
						showToast(result.getErrorMessage());
					} else {
						showToast(R.string.to_server_fail);
					}
				}
			}
		};
		SupportRequester appRequester = new SupportRequester(this,
				requestCallback);
		// Request parameters are a fixed app id, the user id and the number, which is empty when
		// it comes from restore.
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", mUserid));
		parameters.add(new Parameter("phone", phone));
		String tishi = getResourcesMessage(R.string.please_wait);
		// The request runs with a waiting dialog showing the please-wait text.
		appRequester.requestWithDialog(ServerUrls.getSetCallRedirectUrl(),
				parameters, true, tishi);
	}

	public void createDialog(int dialogId) {
		// 清除Dialog，保存上次打开的Dialog对象
		if (nowDalogId != -1) {
			removeDialog(nowDalogId);
		}
		nowDalogId = dialogId;
		showDialog(nowDalogId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 进入页面时始终隐藏软键盘
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.callphone_layout);
		application = (PangkerApplication) getApplication();
		mUserid = application.getUserId2();
		pkUserDao = new UserDaoImpl(this);
		// The history must be loaded before initView, which uses everCallPhones to decide whether
		// the history row is visible.
		mCallDao = new CallPhoneDaoImpl(this);
		everCallPhones = mCallDao.getValues(mUserid);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int dialogId) {
		Dialog mDalog = null;
		switch (dialogId) {
		// Dialog 1 lists the earlier numbers with the first one preselected; any other id returns
		// null.
		case 1:
			AlertDialog.Builder mEverNumb = new AlertDialog.Builder(this);
			mEverNumb.setSingleChoiceItems(everCallPhones, 0,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// A valid row index is at least 0. The chosen number is copied into
							// both the number and confirmation fields so checkInput's equality
							// test passes.
							if (which >= 0) {
								etCallAccount.setText(everCallPhones[which]);
								etCheck.setText(everCallPhones[which]);
							}
						}
					});
			mDalog = mEverNumb.create();
			break;
		}
		return mDalog;
	}
}
