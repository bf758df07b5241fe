/*
 * Shows the account settings screen. It reads the cached user record and id from the application,
 * routes every row's click through one listener, and fills in status text for the security
 * questions, the website name, message sound and a new-version badge. Two server requests go out
 * through SupportRequester and come back to uiCallBack, told apart by request code: one reads the
 * security status, the other refreshes the user record before the website-name screen opens.
 * Switching account or quitting is done by starting PangkerService with an intent extra. The
 * activity registers as a MessageListener in onCreate and unregisters in onDestroy.
 */
package com.selsator.pangker.activity.root;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.about.PangkerWizardActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.contact.FriendAddActivity;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.entity.UserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.UserinfoQueryResult;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.BadgeView;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.DialogCallback;
import com.selsator.pangker.ui.dialog.NoticeDialog;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class PangkerSettingActivity extends ActionBarPopActivity implements MessageListener, SupportCallback {

	Button btnBack;
	private Button btnMenu;

	private TextView tvTitle;
	private ImageView ivUsericon;
	private BadgeView mNewVersion;
	private View mPKNoSetting;
	private TextView txtAccount, txtMsgSound;
	private TextView txtIsSetAccount;// 是否设置安全设置
	private TextView txtIsSetWebsite;// 是否设置网站名称

	private ImageView ivIsSetAccount;
	LinearLayout lyMsgs, lyUpDown, lyChatSetting, lyAccount, lyWebsite, lyAbout, lyPrivacyMana, lyChangeAccount,
			lyExit;
	private LinearLayout lyVersion;
	LinearLayout vipIntroduceLayout;

	/**
	 * LOAD_USERINFO_CODE and QUERY_SECURITY are passed to requestWithDialogCode and matched again
	 * in uiCallBack. WENSITENAME_CODE pairs the startActivityForResult call with onActivityResult.
	 */
	private final int LOAD_USERINFO_CODE = 17;
	private final int WENSITENAME_CODE = 18;
	private final int QUERY_SECURITY = 19;
	/**
	 * These two strings are the title and message of the invite dialog that appears when a
	 * non-member taps the website row.
	 */
	private final String lowVipLevelStr = "您目前还不是旁客会员！只有我们的旁客会员才可设定自己的网站名称!";
	private final String upToVIP = "邀请5位好友注册成功并设置您为邀请人之后，您就可以自动升级为旁客会员啦。";
	private TextView txtWebsite;

	/**
	 * userId is appended to preference keys, so sound, shock and security flags are stored per
	 * user. It stays empty until initData runs.
	 */
	String userId = "";
	UserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pangker_setting);
		// onDestroy removes the listener again, so the application's manager does not keep a
		// reference to a finished activity.
		mApplication.getApiManager().addListener(this);
		// initData must run before initView, because initView reads userId and userInfo through
		// querySecurity, checkWebsite and loadUserIcon.
		initData();
		initView();
	}

	private void initData() {
		userInfo = mApplication.getUserInfo();
		userId = mApplication.getUserId2();
	}

	@Override
	protected void onDestroy() {
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This is checked again on every resume, so the unread marker updates after returning from
		// the account screen. The marker is visible only while the account is blank.
		if (CommonUtil.isBlank(mApplication.getUserInfo().getAccount())) {
			mPKNoSetting.setVisibility(View.VISIBLE);
		} else {
			mPKNoSetting.setVisibility(View.GONE);
		}
		initMsgSound();
		// Reads the cached security flag. It falls back to 0 (shown as unset) when the key is
		// absent, and a later change shows up on return.
		checkFingerSecurity(getSharedPreferencesUtil().getInt("sp_pwsecurity_set" + userId, 0));
	}

	private void initView() {
		btnBack = (Button) this.findViewById(R.id.btn_back);

		tvTitle = (TextView) this.findViewById(R.id.mmtitle);
		tvTitle.setText("设置");
		// Sets both the title view inside the layout and the custom action bar title.
		getCustomActionBar().setTitle(R.string.main_action_menu_setting);
		btnMenu = (Button) this.findViewById(R.id.iv_more);
		btnMenu.setVisibility(View.GONE);

		lyAccount = (LinearLayout) findViewById(R.id.ly_account);
		mPKNoSetting = findViewById(R.id.iv_pknonotice);
		mPKNoSetting.setBackgroundResource(R.drawable.icon_unread);
		lyWebsite = (LinearLayout) findViewById(R.id.ly_website);
		lyPrivacyMana = (LinearLayout) findViewById(R.id.ly_privacymana);
		lyMsgs = (LinearLayout) findViewById(R.id.ly_msgs);
		lyUpDown = (LinearLayout) findViewById(R.id.ly_updown);
		lyChatSetting = (LinearLayout) findViewById(R.id.ly_chat_setting);
		lyAbout = (LinearLayout) findViewById(R.id.ly_about);
		vipIntroduceLayout= (LinearLayout) findViewById(R.id.ly_vipusers_service);
		lyVersion = (LinearLayout) findViewById(R.id.ly_version);
		// The badge is attached to the version row. showNewVersion, called at the end of initView,
		// decides whether it is visible.
		mNewVersion = new BadgeView(this, lyVersion);
		mNewVersion.setBackgroundResource(R.drawable.icon_unread);
		mNewVersion.setPositionBottomRight();
		lyChangeAccount = (LinearLayout) findViewById(R.id.ly_change_account);
		lyExit = (LinearLayout) findViewById(R.id.ly_exit);

		txtAccount = (TextView) findViewById(R.id.txt_account);
		ivIsSetAccount = (ImageView) findViewById(R.id.iv_isSetAccount);
		txtIsSetAccount = (TextView) findViewById(R.id.txt_isSetProtected);
		txtIsSetWebsite = (TextView) findViewById(R.id.txt_isSetWebsite);
		txtWebsite = (TextView) findViewById(R.id.txt_website);
		txtMsgSound = (TextView) findViewById(R.id.txt_msg_sound);
		ivUsericon = (ImageView) findViewById(R.id.iv_usericon);

		btnBack.setOnClickListener(mOnClickListener);
		lyAccount.setOnClickListener(mOnClickListener);
		lyWebsite.setOnClickListener(mOnClickListener);
		lyPrivacyMana.setOnClickListener(mOnClickListener);
		lyMsgs.setOnClickListener(mOnClickListener);
		lyUpDown.setOnClickListener(mOnClickListener);
		lyChatSetting.setOnClickListener(mOnClickListener);
		lyAbout.setOnClickListener(mOnClickListener);
		lyChangeAccount.setOnClickListener(mOnClickListener);
		lyExit.setOnClickListener(mOnClickListener);
		vipIntroduceLayout.setOnClickListener(mOnClickListener);
		txtAccount.setText(mApplication.getAccount2());
		// The server is asked only while the local flag is 0. Once a reply carries error code 1,
		// the flag is stored as 1 and later visits skip the request.
		if (getSharedPreferencesUtil().getInt("sp_pwsecurity_set" + userId, 0) == 0) {
			querySecurity();
		}
		checkWebsite();// 更新网站名称显示
		loadUserIcon(userId, ivUsericon);
		// 判断是否有新版本提示
		showNewVersion();

	}

	/**
	 * The reply arrives in uiCallBack under QUERY_SECURITY, and its error code is used directly as
	 * the set/unset flag.
	 */
	private void querySecurity() {
		SupportRequester requester = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("uid", userId));
		String message = getResourcesMessage(R.string.please_wait);
		requester.requestWithDialogCode(ServerUrls.getQuerySecurityUrl(), parameters, false, message, QUERY_SECURITY);
	}

	/**
	 * Only 1 shows the "set" state. Any other value, including 0 or an unexpected error code,
	 * shows "unset".
	 */
	private void checkFingerSecurity(int isSetSecurity2Server) {
		if (isSetSecurity2Server == 1) {
			ivIsSetAccount.setImageResource(R.drawable.icon_secret_security);
			txtIsSetAccount.setText("已设置密保");
		} else {
			ivIsSetAccount.setImageResource(R.drawable.icon_unset_secret_security);
			txtIsSetAccount.setText("未设置密保");
		}
	}

	/**
	 * Level 11 is the only level treated as a member here. Other levels get the "not settable"
	 * text. Members see either their site name or "not set", and in that case the name view is
	 * hidden with INVISIBLE, which keeps its layout space.
	 */
	private void checkWebsite() {
		if (userInfo.getVipLevel() == 11) {
			if (CommonUtil.isBlank(userInfo.getWebsiteName())) {
				txtIsSetWebsite.setText("未设置");
				txtWebsite.setVisibility(View.INVISIBLE);
			} else {
				txtIsSetWebsite.setText("已设置:");
				txtWebsite.setVisibility(View.VISIBLE);
				txtWebsite.setText(userInfo.getWebsiteName());
			}
		} else {
			txtIsSetWebsite.setText("不可设置:");
			txtWebsite.setVisibility(View.VISIBLE);
			txtWebsite.setText("非旁客会员");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The returned name is written into both the local record and the application's copy
		// before the display is refreshed, so other screens read the new value.
		if (requestCode == WENSITENAME_CODE && resultCode == Activity.RESULT_OK) {// 点击设置网站返回码
			String websiteName = data.getStringExtra("name");
			userInfo.setWebsiteName(websiteName);
			mApplication.setUserInfo(userInfo);
			checkWebsite();
		}
	}

	private void initMsgSound() {
		// Sound defaults to on and shock to off when the keys are missing. With both defaults the
		// label reads "声音(开) , 震动(关)".
		boolean isSound = getSharedPreferencesUtil().getBoolean("SOUND_SET" + userId, new Boolean[] { true });
		boolean isShock = getSharedPreferencesUtil().getBoolean("SHOCK_SET" + userId, new Boolean[] { false });
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("声音").append(isSound ? "(开)" : "(关)").append(" , 震动").append(isShock ? "(开)" : "(关)");
		txtMsgSound.setText(stringBuffer);
	}

	/**
	 * Views are matched by identity against fields assigned in initView. A new row needs both a
	 * field and a setOnClickListener call there.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnBack) {
				PangkerSettingActivity.this.finish();
			} else if (v == lyAccount) {
				Intent intent = new Intent(PangkerSettingActivity.this, MyPangkerAccountActivity.class);
				startActivity(intent);
			} else if (v == lyWebsite) {
				// When a website name already exists, only a tip is shown. Otherwise fresh user
				// info is fetched, and uiCallBack then opens either the website-name screen or the
				// invite dialog.
				if (!CommonUtil.isBlank(userInfo.getWebsiteName()))
					showToast(R.string.judge_websitename_tips);
				else
					loadMyselfUserInfo(userId);
			} else if (v == lyPrivacyMana) {
				launch(PrivacyManagerActivity.class);
			} else if (v == lyMsgs) {
				launch(SoundSetActivity.class);
			} else if (v == lyUpDown) {
				launch(DownloadSetActivity.class);
			} else if (v == lyChatSetting) {
				launch(ChatBackgroudSetActivity.class);
			} else if (v == lyAbout) {
				launch(PangkerWizardActivity.class);
			} else if (v == lyChangeAccount) {
				changeAccount();
			} else if (v == lyExit) {
				showLogout(0);
			} else if (v == vipIntroduceLayout) {
				// Entries 0 and 1 of the array are used as the page title and URL, so the array
				// must hold at least two items.
				String[] str = getResources().getStringArray(R.array.vip_user_specifications);
				Intent intent = new Intent(PangkerSettingActivity.this, EmbededWebActivity.class);
				intent.putExtra("title", str[0]);
				intent.putExtra("url", str[1]);
				startActivity(intent);
			}
		}
	};

	/**
	 * When the download manager has a running task or the resource downloader is busy, a
	 * confirmation is shown through showLogout(1). Otherwise the switch happens at once, without a
	 * dialog. The manager is null-checked first; the resource downloader is called directly.
	 */
	final void changeAccount() {
		// 旁客管理器有正在下载或上传的任务;
		if ((mApplication.getDownloadManager() != null && mApplication.getDownloadManager().hasRunningTask())
				|| mApplication.getResourceDownloader().hasDownloading()) {
			showLogout(1);
		} else {
			// 标记个人资料不保存
			PreferenceStore spUtil = new PreferenceStore(this);
			// Marks the current user's profile data as not to be saved before the service is told
			// to switch. The confirmation path in showLogout does the same.
			spUtil.putString("MYSELFDATA" + mApplication.getUserId2(), "MYSELF_DATA_NOSAVE");
			Logout(false);
		}
	}

	/**
	 * 显示退出或切换账号的确认对话框
	 * 
	 * @param change_logout 0 为退出, 1 为切换账号
	 */
	final void showLogout(int change_logout) {
		// A value other than 0 or 1 shows no dialog at all.
		NoticeDialog logoutMsgDialog = new NoticeDialog(this);

		if (change_logout == 0) {

			logoutMsgDialog.showConfirm("退出", checkManager("确认要退出旁客吗?退出后将不能接收新的私信消息。", "退出旁客"),
					new DialogCallback() {

						@Override
						public void onClick(Dialog dialog, boolean result) {
							// Unlike the account switch, quitting leaves the profile-data mark
							// unchanged.
							Logout(true);
						}
					});
		} else if (change_logout == 1) {
			logoutMsgDialog.showConfirm("切换账号", checkManager("确认要切换账号么？", "切换账号"), new DialogCallback() {

				@Override
				public void onClick(Dialog dialog, boolean result) {
					PreferenceStore spUtil = new PreferenceStore(PangkerSettingActivity.this);
					spUtil.putString("MYSELFDATA" + mApplication.getUserId2(), "MYSELF_DATA_NOSAVE");
					Logout(false);
				}
			});
		}
	}

	/**
	 * Returns the caller's text unchanged unless a task is running, and picks the wording by which
	 * side is busy. Example: if only the resource downloader is busy and msg is "退出旁客", the third
	 * branch returns the upload warning ending in "你确认要退出旁客吗?".
	 */
	private String checkManager(String text, String msg) {

		if ((mApplication.getDownloadManager() != null && mApplication.getDownloadManager().hasRunningTask())
				&& mApplication.getResourceDownloader().hasDownloading()) {
			text = "您有正在上传和下载的任务,退出后将结束这些任务,你确认要" + msg + "吗?";
		} else if (mApplication.getDownloadManager() != null && mApplication.getDownloadManager().hasRunningTask()) {
			text = "您有正在下载的任务,退出后将结束这些任务,你确认要" + msg + "吗?";
		} else if (mApplication.getResourceDownloader().hasDownloading()) {
			text = "您有正在上传的任务,退出后将结束这些任务,你确认要" + msg + "吗?";
		}
		return text;
	}

	/**
	 * This flag is global rather than per user and defaults to false. The method runs from
	 * initView and again on every message from the API manager.
	 */
	private void showNewVersion() {
		boolean newVersion = getSharedPreferencesUtil().getBoolean("NEW_VERSION_NOTICE", new Boolean[] { false });
		if (newVersion) {
			mNewVersion.show();
		} else {
			mNewVersion.hide();
		}
	}

	/**
	 * 通知服务进行退出
	 */
	public void Logout(boolean exit) {
		// 离线退出
		Intent intent = new Intent(this, PangkerService.class);
		// The service reads the SERVICE_INTENT extra to choose between quitting and switching
		// account. The activity does not finish itself here.
		if (exit) {
			intent.putExtra("SERVICE_INTENT", "INTENT_QUIT");
		} else {
			intent.putExtra("SERVICE_INTENT", "INTENT_CHANGE_ACCOUNT");
		}

		startService(intent);
	}

	/**
	 * The reply is handled in uiCallBack under LOAD_USERINFO_CODE. The true flag here differs from
	 * the false passed in querySecurity.
	 */
	public void loadMyselfUserInfo(String userId) {
		SupportRequester loadUserInfo = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opuid", "10000"));
		parameters.add(new Parameter("uid", userId));
		parameters.add(new Parameter("optype", "1"));
		String message = getResourcesMessage(R.string.please_wait);

		loadUserInfo.requestWithDialogCode(ServerUrls.getUserInfoUrl(), parameters, true, message, LOAD_USERINFO_CODE);

	}

	@Override
	public void uiCallBack(Object response, int CallBackCode) {
		// When HttpResponseStatus returns false, neither request code is handled.
		if (!HttpResponseStatus(response)) {
			return;
		}

		if (CallBackCode == LOAD_USERINFO_CODE) {
			// This local name shadows the userInfo field, so the cached record is reached through
			// this.userInfo below.
			UserinfoQueryResult userInfo = JsonParser.fromJson(response.toString(), UserinfoQueryResult.class);
			if (userInfo != null && userInfo.getErrorCode() == 1) {
				UserInfo newUserInfo = userInfo.getUserInfo();
				// The cached record is replaced only when the VIP level differs. Example: cached
				// level 0 and server level 11 means the new record is stored, and the member
				// branch below opens WebsiteNameSetActivity without a new login.
				if (newUserInfo != null && newUserInfo.getVipLevel() != this.userInfo.getVipLevel()) {// 会员等级有变化时更新
					mApplication.setUserInfo(newUserInfo);
					this.userInfo = newUserInfo;
				}
				if (this.userInfo.getVipLevel() == 11) {// 是旁客会员
					Intent intent = new Intent();
					intent.setClass(this, WebsiteNameSetActivity.class);
					startActivityForResult(intent, WENSITENAME_CODE);
				} else
					showInviteDialog();
			} else if (userInfo != null && userInfo.getErrorCode() == 0) {
				showToast(userInfo.getErrorMessage());
			} else
				showToast(R.string.to_server_fail);
		}
		if (CallBackCode == QUERY_SECURITY) {
			BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
			// The error code goes straight into checkFingerSecurity. Only 1 is persisted, so a 0
			// reply leaves the stored flag as it was.
			if (result != null) {
				checkFingerSecurity(result.getErrorCode());
				if (result.getErrorCode() == 1) {
					getSharedPreferencesUtil().putInt2("sp_pwsecurity_set" + userId, 1);
				}
			} else
				showToast(R.string.to_server_fail);
		}
	}

	/**
	 * Only a true result from the dialog launches FriendAddActivity; any other answer just closes
	 * it.
	 */
	private void showInviteDialog() {
		PangkerDialog dialog = new PangkerDialog(new ButtonResultListener() {

			@Override
			public void buttonResult(boolean flag) {
				if (flag)
					launch(FriendAddActivity.class);
			}
		}, this);
		dialog.showConfirmDialog(lowVipLevelStr, upToVIP, false);
	}

	@Override
	public void onMessageListener(Message message) {
		showNewVersion();
	}
}
