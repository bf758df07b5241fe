/*
 * Runs the add-friend screen: searching by phone, showing the user's own account number, adding
 * from the web, and inviting through contacts, phone or WeChat. onCreate binds the rows and gives
 * all of them one click listener, which holds the activity. The title changes when the screen is
 * opened with a "fromactivity" extra. The WeChat share row is shown only when the invite template
 * has content. onResume refreshes the account label.
 */
package com.selsator.pangker.activity.contact;

import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.util.CommonUtil;

/**
 * 添加好友界面
 * 
 * 
 */
public class FriendAddActivity extends ActionBarPopActivity {
	private LinearLayout shareLayoutPhone;
	EditText phoneInput;
	private LinearLayout myPkNoLayout;
	TextView myPkNoText;
	LinearLayout webAddLayout;
	LinearLayout localContactsInviteLayout;
	LinearLayout phoneInviteLayout;
	LinearLayout weichatInviteLayout;
	LinearLayout shareWxLayout;
	private String searchText = "";
	private String fromActivity;
	private TextView shareText;

	private View.OnClickListener clickListener = new FriendAddClickListener(this);

	// 使用应用图标分享到微信
	static boolean shareToWeixin(FriendAddActivity activity, String title, String description, String url, int scene) {
		// Passes the app's icon resource as the share image; the result is whatever share2Weixin
		// reports.
		return activity.share2Weixin(R.drawable.pangker, title, description, url, scene);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records that the add-friend screen was opened, using the preference key
		// IS_CLICK_ADDFRIEND_KEY.
		getSharedPreferencesUtil().putBoolean2("IS_CLICK_ADDFRIEND_KEY", true);
		setContentView(R.layout.contact_friend_add);

		fromActivity = getIntent().getStringExtra("fromactivity");
		// Builds the WeChat API handle through WXAPIFactory and stores it in mIwxapi before any
		// share button can be pressed.
		mIwxapi = WXAPIFactory.createWXAPI(FriendAddActivity.this, "YOUR_WEIXIN_APP_ID");
		if (fromActivity != null) {
			getCustomActionBar().setTitleText("搜索用户");
		} else {
			getCustomActionBar().setTitleText("添加好友");
		}

		shareLayoutPhone = (LinearLayout) findViewById(R.id.ly_pk_ph);
		phoneInput = (EditText) findViewById(R.id.et_pk_ph);
		myPkNoLayout = (LinearLayout) findViewById(R.id.ly_my_pkno);
		myPkNoText = (TextView) findViewById(R.id.tv_pkno);
		webAddLayout = (LinearLayout) findViewById(R.id.ly_web_add);
		localContactsInviteLayout = (LinearLayout) findViewById(R.id.ly_localcontacts_invite);
		phoneInviteLayout = (LinearLayout) findViewById(R.id.ly_phone_invite);
		weichatInviteLayout = (LinearLayout) findViewById(R.id.ly_weichat_invite);
		shareWxLayout = (LinearLayout) findViewById(R.id.share_wx_layout);
		shareText = (TextView) findViewById(R.id.tv_share);

		// With TYPE_NULL the field opens no soft keyboard, so a tap is handled only by
		// clickListener.
		phoneInput.setInputType(InputType.TYPE_NULL);
		phoneInput.setOnClickListener(clickListener);
		myPkNoText.setOnClickListener(clickListener);
		weichatInviteLayout.setOnClickListener(clickListener);
		localContactsInviteLayout.setOnClickListener(clickListener);
		webAddLayout.setOnClickListener(clickListener);
		phoneInviteLayout.setOnClickListener(clickListener);
		shareWxLayout.setOnClickListener(clickListener);
		// The notifier may be null, so its status is set to 1 only when one exists.
		if (mApplication.getFriendAddNotifier() != null) {
			mApplication.getFriendAddNotifier().setStatus(1);
		}
		// 获取邀请下载内容
		String shareCode = getString(R.string.code_extrainvite_innerlinkmsg);
		// Looks up the invite text in the template map under its own resource code. With no text,
		// the WeChat share row is hidden instead of showing empty.
		String shareContent = (String) getTempletDaoImpl().buildParams(shareCode).get(shareCode);
		if (shareContent == null)
			shareWxLayout.setVisibility(View.GONE);
		else
			shareText.setText(shareContent);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		// Uses the shared title menu but hides its commend-type item on this screen.
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume, so an account set elsewhere appears when the user comes back. A
		// blank account shows a prompt to set one.
		if (CommonUtil.isBlank(mApplication.getAccount2()))
			myPkNoText.setText("点击进行设置");
		else
			myPkNoText.setText(mApplication.getAccount2());
	}
}
