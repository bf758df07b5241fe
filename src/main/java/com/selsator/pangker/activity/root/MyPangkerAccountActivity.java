/*
 * Shows the signed-in user's account and security settings: the account number, phone binding,
 * email and security-question state, and sends each row tap to the matching settings screen.
 * initView runs once from onCreate. It binds the views, fills the email row from the cached user
 * info, then asks the server for the current email. onResume repaints the phone rows, the account
 * row and the security-question badge each time the screen comes back to front. The user info held
 * by mApplication is shared state: checkEmail writes a changed email back into it, and the click
 * handler reads it to pick titles and targets.
 */
package com.selsator.pangker.activity.root;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.activity.HomeActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.UserinfoQueryResult;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.SmsUtil;
import com.selsator.pangker.activity.bind.AddressMatchActivity;
import com.selsator.pangker.activity.bind.BindPhoneActivity;
import com.selsator.pangker.activity.bind.BindingActivity;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 我的泛客通行证
 */
public class MyPangkerAccountActivity extends ActionBarPopActivity {

	/**
	 * Row containers that initView wires to mOnClickListener; the listener tells them apart by
	 * reference, so each must be assigned before the first click.
	 */
	LinearLayout lyAccount, lyPassword, lyPhoneNo, lyMyBook, rlEmailSet, rlQuestionSet;
	private LinearLayout lyEmail, lyIsSetProtected;
	private TextView txtPhone, txtMyAccount, txtIsSetAccount, txtBook, txtEmail,
			txtEmailSet, txtPhoneSet;
	private ImageView ivIsSetAccount;
	/**
	 * Shown only while no account number exists, as decided in checkFinger.
	 */
	private View mPKNoNoticeView;// 指纹图标

	/**
	 * Request code for the account-setup screen opened from lyAccount; the new account number is
	 * shown by checkFinger when onResume runs on return.
	 */
	private final int FRINGER_CODE = 16;// 请求填加指纹标识

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// checkFinger disables lyAccount once an account number exists, so this branch can
			// fire only while it is unset.
			if (v == lyAccount) {
				Intent intent = new Intent();
				intent.setClass(MyPangkerAccountActivity.this, FingerPrintActivity.class);
				startActivityForResult(intent, FRINGER_CODE);
			} else if (v == lyPassword) {
				Intent intent = new Intent();
				intent.setClass(MyPangkerAccountActivity.this, PasswdSecuriteActivity.class);
				startActivity(intent);
			} else if (v == lyPhoneNo) {
				// A phone can be bound only after an account number is set. With one set, an
				// already-bound phone opens BindPhoneActivity and an unbound one opens
				// BindingActivity.
				if (CommonUtil.isBlank(mApplication.getAccount2())) {
					showToast("请先设置旁客号，然后再捆绑手机号");
				} else {
					if (mApplication.isPhoneBinded2()) {
						launch(BindPhoneActivity.class);
					} else {
						launch(BindingActivity.class);
					}
				}
			} else if (v == lyMyBook) {
				launch(AddressMatchActivity.class);
			} else if (v == rlEmailSet) {
				Intent intent = new Intent(MyPangkerAccountActivity.this,
						SecurityCenterActivity.class);
				// Both security rows pass the same imsi and userid extras; only the security URL,
				// title and discard prompt differ. For email, a blank cached address gets the
				// "set" wording and any other gets the "reset" wording.
				intent.putExtra("imsi", SmsUtil.getSubscriberId2(MyPangkerAccountActivity.this));
				intent.putExtra("userid", mApplication.getUserId2());
				intent.putExtra("securityurl", ServerUrls.getEnterBindUrl());
				if (CommonUtil.isBlank(mApplication.getUserInfo().getEmail())) {
					intent.putExtra("title", "设置邮箱");
					intent.putExtra("tip", "确认放弃邮箱设置？");
				} else {
					intent.putExtra("title", "重置邮箱");
					intent.putExtra("tip", "确认放弃邮箱重置？");
				}
				startActivity(intent);
			} else if (v == rlQuestionSet) {
				Intent intent = new Intent(MyPangkerAccountActivity.this,
						SecurityCenterActivity.class);
				intent.putExtra("imsi", SmsUtil.getSubscriberId2(MyPangkerAccountActivity.this));
				intent.putExtra("userid", mApplication.getUserId2());
				intent.putExtra("securityurl", ServerUrls.getEnterAnswerUrl());
				intent.putExtra("tip", "确认放弃密保设置？");
				intent.putExtra("title", "设置密保");
				startActivity(intent);
			}
		}

	};

	/**
	 * 查找邮箱
	 */
	private void checkEmail() {
		// Reply handler: blank emails on both sides are normalised to "", so null and "" count as
		// equal and change nothing. Only a real difference updates the cache and the labels.
		// Example: cached null and server "a@b" give "" versus "a@b", so the cache takes "a@b" and
		// the row switches to the reset wording.
		SupportRequester mSupportRequester = new SupportRequester(this, new SupportCallback() {

			@Override
			public void uiCallBack(Object resault, int flag) {
				if (HttpResponseStatus(resault)) {
					UserinfoQueryResult userResult = JsonParser.fromJson(resault.toString(),
							UserinfoQueryResult.class);
					if (userResult != null) {
						UserInfo userinfo = mApplication.getUserInfo();
						String pemail = CommonUtil.isBlank(userinfo.getEmail()) ? "" : userinfo
								.getEmail();
						String mEmail = CommonUtil.isBlank(userResult.getUserInfo().getEmail()) ? ""
								: userResult.getUserInfo().getEmail();
						if (!pemail.equals(mEmail)) {
							userinfo.setEmail(mEmail);
							mApplication.setUserInfo(userinfo);
							txtEmailSet.setText("重置邮箱");
							txtEmail.setText(mApplication.getUserInfo().getEmail());
						}
					} else {
						// Reached when HttpResponseStatus accepted the response but the body did
						// not parse into a result.
						showToast(R.string.to_server_fail);
					}
				}

			}
		});

		// Sends the user id with fixed appid and type values, and shows the please-wait dialog
		// while the request runs.
		List<Parameter> paramerters = new ArrayList<Parameter>();
		paramerters.add(new Parameter("appid", "10000"));
		paramerters.add(new Parameter("uid", mApplication.getUserId2()));
		paramerters.add(new Parameter("type", "2"));
		String mString = getResourcesMessage(R.string.please_wait);
		mSupportRequester.requestWithDialog(ServerUrls.getQueryUserMoreInfoUrl(), paramerters,
				false, mString);
	}

	/**
	 * With no account number, the row reads "not set", shows the notice icon and stays tappable.
	 * With one, it shows the number, hides the icon and disables the row so setup cannot be
	 * entered again.
	 */
	private void checkFinger() {
		if (CommonUtil.isBlank(mApplication.getAccount2())) {
			txtMyAccount.setText("未设置");
			mPKNoNoticeView.setVisibility(View.VISIBLE);
			lyAccount.setEnabled(true);
		} else {
			txtMyAccount.setText(mApplication.getAccount2());
			mPKNoNoticeView.setVisibility(View.GONE);
			lyAccount.setEnabled(false);
		}
	}

	/**
	 * Only 1 counts as set; any other value, including the default 0 from onResume, shows the
	 * unset icon and text. On every call it also dispatches a message with what = -1 to the
	 * receiver registered under HomeActivity's class name.
	 */
	private void checkFingerSecurity(int result) {
		if (result == 1) {
			ivIsSetAccount.setImageResource(R.drawable.icon_secret_security);
			txtIsSetAccount.setText("已设置密保");
		} else {
			ivIsSetAccount.setImageResource(R.drawable.icon_unset_secret_security);
			txtIsSetAccount.setText("未设置密保");
		}
		Message message = new Message();
		message.what = -1;
		mApplication.getApiManager().dispatchMessage(HomeActivity.class.getName(), message);
	}

	private void initView() {
		lyAccount = (LinearLayout) findViewById(R.id.ly_account);
		lyPassword = (LinearLayout) findViewById(R.id.ly_password);
		lyPhoneNo = (LinearLayout) findViewById(R.id.ly_phone_no);
		lyMyBook = (LinearLayout) findViewById(R.id.ly_mybook);
		rlEmailSet = (LinearLayout) findViewById(R.id.ly_email_set);
		rlQuestionSet = (LinearLayout) findViewById(R.id.ly_pro_question);// 密保问题

		lyEmail = (LinearLayout) findViewById(R.id.ly_email);

		lyIsSetProtected = (LinearLayout) findViewById(R.id.ly_protected);
		ivIsSetAccount = (ImageView) findViewById(R.id.iv_isSetAccount);
		txtIsSetAccount = (TextView) findViewById(R.id.txt_isSetProtected);

		txtMyAccount = (TextView) findViewById(R.id.txt_myaccount);
		txtPhoneSet = (TextView) findViewById(R.id.txt_phone_set);
		txtPhone = (TextView) findViewById(R.id.txt_phone);
		txtBook = (TextView) findViewById(R.id.txt_book);
		txtEmailSet = (TextView) findViewById(R.id.txt_set_email);
		txtEmail = (TextView) findViewById(R.id.txt_email);
		mPKNoNoticeView = (View) findViewById(R.id.iv_pknonotice);

		lyAccount.setOnClickListener(mOnClickListener);
		lyPassword.setOnClickListener(mOnClickListener);
		lyPhoneNo.setOnClickListener(mOnClickListener);
		lyMyBook.setOnClickListener(mOnClickListener);
		rlEmailSet.setOnClickListener(mOnClickListener);
		rlQuestionSet.setOnClickListener(mOnClickListener);
		lyEmail.setOnClickListener(mOnClickListener);

		// Prefills from the cache so the row is correct before checkEmail's reply arrives.
		if (CommonUtil.isBlank(mApplication.getUserInfo().getEmail())) {
			txtEmailSet.setText("设置邮箱");
		} else {
			txtEmailSet.setText("重置邮箱");
			txtEmail.setText(mApplication.getUserInfo().getEmail());
		}
		checkEmail();
	}

	/**
	 * Picks the row background and labels from the bound state; the bound case also shows the
	 * number and whether binding is on.
	 */
	private void showPhoneView() {
		if (mApplication.isPhoneBinded2()) {
			lyPhoneNo.setBackgroundResource(R.drawable.item_bg_top_selector);
			lyMyBook.setVisibility(View.GONE);
			txtPhone.setText(mApplication.getPhoneNumber());
			if (mApplication.isBinded()) {
				txtBook.setText("已开启");
			} else {
				txtBook.setText("未开启");
			}
			txtPhoneSet.setText("更换手机号码");
		} else {
			lyPhoneNo.setBackgroundResource(R.drawable.item_bg_group_alone);
			lyMyBook.setVisibility(View.GONE);
			txtPhone.setText(R.string.hint_phone_unbind);
			txtPhoneSet.setText("手机号码");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mypangker_account);
		initView();
	};

	@Override
	protected void onResume() {
		super.onResume();
		showPhoneView();
		checkFinger();
		// The key appends the user id, so each user keeps a separate flag; a missing key reads as
		// 0 and shows as unset.
		int result = getSharedPreferencesUtil().getInt("sp_pwsecurity_set" + mApplication.getUserId2(), 0);// 现在的密保设置结果
		checkFingerSecurity(result);
	};
}
