/*
 * Shows a password-and-security menu: one row opens PassSafetySetActivity, and the other opens
 * SecurityCenterActivity on the answer-entry URL to set password protection. On each resume it
 * reads a per-user preference flag to show whether protection is set, then sends a message with
 * what -1 to HomeActivity through the API manager.
 */
package com.selsator.pangker.activity.root;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.HomeActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.util.PreferenceStore;
import com.selsator.pangker.util.SmsUtil;

public class PasswdSecuriteActivity extends ActionBarPopActivity {
	LinearLayout lyPasswd;
	LinearLayout lySecurity;
	private TextView txtIsSetAccount;
	private ImageView ivIsSetAccount;
	private PreferenceStore mPreferencesUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passwd_security);

		initView();
		// Runs after initView but before the first onResume, which needs mPreferencesUtil.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The key ends with the user id, so each user has their own flag; a missing key reads as
		// 0.
		int pwsecurity_status = mPreferencesUtil.getInt("sp_pwsecurity_set" + mApplication.getUserId2(), 0);
		checkFingerSecurity(pwsecurity_status);
	}

	private void initData() {
		mPreferencesUtil = new PreferenceStore(this);
	}

	private void initView() {
		lyPasswd = (LinearLayout) findViewById(R.id.ly_reset_passwd);
		lySecurity = (LinearLayout) findViewById(R.id.ly_set_security);
		ivIsSetAccount = (ImageView) findViewById(R.id.iv_isSetAccount);
		txtIsSetAccount = (TextView) findViewById(R.id.txt_isSetProtected);
		lyPasswd.setOnClickListener(mOnClickListener);
		lySecurity.setOnClickListener(mOnClickListener);
	}

	OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == lyPasswd) {
				launch(PasswdSecuriteActivity.this, PassSafetySetActivity.class);
			} else if (v == lySecurity) {
				// Extras give the page its URL, the device subscriber id, the user id, the title
				// and a confirm text for leaving.
				Intent intent = new Intent(PasswdSecuriteActivity.this, SecurityCenterActivity.class);
				intent.putExtra("imsi", SmsUtil.getSubscriberId2(PasswdSecuriteActivity.this));
				intent.putExtra("userid", mApplication.getUserId2());
				intent.putExtra("securityurl", ServerUrls.getEnterAnswerUrl());
				intent.putExtra("tip", "确认放弃密保设置？");
				intent.putExtra("title", "设置密保");
				startActivity(intent);
			}

		}

	};

	private void checkFingerSecurity(int pwsecurity_status) {
		// Only the value 1 counts as set; 0 and any other value show the unset icon and text.
		if (pwsecurity_status == 1) {
			ivIsSetAccount.setImageResource(R.drawable.icon_secret_security);
			txtIsSetAccount.setText("已设置密保");
		} else {
			ivIsSetAccount.setImageResource(R.drawable.icon_unset_secret_security);
			txtIsSetAccount.setText("未设置密保");
		}
		// Sent on every resume, after the status is shown.
		Message msg = new Message();
		msg.what = -1;
		mApplication.getApiManager().dispatchMessage(HomeActivity.class.getName(), msg);
	}
}
