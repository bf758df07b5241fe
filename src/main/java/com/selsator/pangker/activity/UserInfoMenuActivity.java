/*
 * Screen of actions on another user, read from the PRE_KEY extra. It shows the user's icon, name
 * and display name, and wires the remark, website, recommend, history, background and blacklist
 * rows to UserInfoMenuClickListener and the switch to BlacklistCheckListener. Server calls go
 * through one SupportRequester, and uiCallBack tells replies apart by request code: 258 for
 * blacklisting, 263 for remark updates. A successful remark reply updates the item, its label and
 * the contacts screen. Child screens returning OK with 257 or 288 close this screen.
 */
package com.selsator.pangker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsator.pangker.AppConstants;
import com.selsator.pangker.R;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.common.ActionBarCameraPopActivity;
import com.selsator.pangker.activity.contact.ContactsFriendsActivity;
import com.selsator.pangker.api.ListenerManager;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.data.UserListDao;
import com.selsator.pangker.dao.BlacklistDaoImpl;
import com.selsator.pangker.dao.FriendsDaoImpl;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.BlackManagerResult;
import com.selsator.pangker.ui.SwitchButton;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class UserInfoMenuActivity extends ActionBarCameraPopActivity implements SupportCallback {

	private ImageView userIconView;
	private TextView userNameView;
	private TextView userRemarkView;

	/**
	 * Created as a FriendsDaoImpl in onCreate; the remark reply handler uses it to drop the user's
	 * stored entry.
	 */
	private UserListDao userStore;

	LinearLayout remarkLayout;
	LinearLayout websiteLayout;
	LinearLayout recommendLayout;
	LinearLayout msgHistoryLayout;
	LinearLayout talkBackgroundLayout;

	Button blacklistButton;
	SwitchButton blacklistSwitch;

	UserItem userItem;// 用户
	/**
	 * Holds the remark from the latest saveRemark call until its reply arrives. A second save
	 * before the first reply overwrites it.
	 */
	String remarkName;
	private String chatBackgroundFileName;

	/**
	 * Built on the first confirmAddBlacklist call and reused after that.
	 */
	PangkerDialog confirmDialog;
	private ListenerManager activityNavigator;

	// 提交备注名修改请求
	static void saveRemark(UserInfoMenuActivity activity, String remarkName) {
		// Stored before the request is sent, so the reply handler can read it back.
		activity.remarkName = remarkName;
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", activity.mApplication.getUserId2()));
		parameters.add(new Parameter("relationuserid", activity.userItem.getUserId()));
		parameters.add(new Parameter("remarkname", remarkName));
		String notice = activity.getResourcesMessage(R.string.doing_request_server);
		// userid is the signed-in user and relationuserid the viewed user. requestCodeRemark (263)
		// routes the reply to the remark branch of uiCallBack.
		activity.requester.requestWithDialogCode(ServerUrls.getUpdateRemarkUrl(), parameters, true, notice,
				activity.requestCodeRemark);
	}

	// 弹出加入黑名单确认框
	static void confirmAddBlacklist(UserInfoMenuActivity activity) {
		// The dialog gets a BlacklistConfirmListener for this activity as its button handler.
		if (activity.confirmDialog == null) {
			activity.confirmDialog = new PangkerDialog(new BlacklistConfirmListener(activity), activity);
		}
		activity.confirmDialog.showConfirmDialog(activity.userItem.getUserName(),
				activity.getString(R.string.if_addto_blacklist), false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_more);
		// getExtras must be non-null. A launch with no extras throws here, before the null check
		// below can run.
		userItem = (UserItem) getIntent().getExtras().getSerializable(
				"PRE_KEY");
		// finish does not end onCreate, so the else branch is what keeps field setup from running
		// without a user.
		if (userItem == null) {
			// 关闭界面
			finish();
		} else {
			requester = new SupportRequester(this, this);
			userStore = new FriendsDaoImpl(this);
			// Background file name per signed-in user; example: user id 100 gives
			// chatbackground100.jpg.
			chatBackgroundFileName = "chatbackground" + mApplication.getUserId2() + ".jpg";
			activityNavigator = mApplication.getApiHelper();
			getCustomActionBar().setTitle("用户信息");
			userIconView = (ImageView) findViewById(R.id.iv_user_icon);
			getImageLoader().displayImage(
					ImageUtil.buildPathUrl(userItem.getUserId()),
					userIconView, userIconOptions);
			userNameView = (TextView) findViewById(R.id.tv_user_name);
			userRemarkView = (TextView) findViewById(R.id.tv_user_remark);
			userNameView.setText(userItem.getUserName() + " ");
			userRemarkView.setText(userItem.getAvailableName() + " ");
			remarkLayout = (LinearLayout) findViewById(R.id.ly_user_remark);
			websiteLayout = (LinearLayout) findViewById(R.id.ly_user_webside);
			recommendLayout = (LinearLayout) findViewById(R.id.ly_user_recommend);
			msgHistoryLayout = (LinearLayout) findViewById(R.id.ly_user_msg_history);
			talkBackgroundLayout = (LinearLayout) findViewById(R.id.ly_user_talk_background);
			blacklistSwitch = (SwitchButton) findViewById(R.id.sv_blacklist_switch);
			blacklistButton = (Button) findViewById(R.id.btn_to_blacklist);

			// The remark row is shown only for friends, but its click listener is attached either
			// way.
			if (mApplication.isFriend(userItem.getUserId())) {
				remarkLayout.setVisibility(View.VISIBLE);
			} else {
				remarkLayout.setVisibility(View.GONE);
			}

			remarkLayout.setOnClickListener(clickListener);
			websiteLayout.setOnClickListener(clickListener);
			recommendLayout.setOnClickListener(clickListener);
			msgHistoryLayout.setOnClickListener(clickListener);
			talkBackgroundLayout.setOnClickListener(clickListener);
			blacklistButton.setOnClickListener(clickListener);
			blacklistSwitch.setOnCheckedChangeListener(switchListener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	/**
	 * Field initializers run when the activity object is built, before onCreate, so this listener
	 * and switchListener exist when the views are wired.
	 */
	private View.OnClickListener clickListener = new UserInfoMenuClickListener(
			this);

	BlacklistCheckListener switchListener = new BlacklistCheckListener(this, (byte) 0);

	// 数据请求返回
	@Override
	public void uiCallBack(Object response, int requestCode) {
		// Neither branch runs unless the response passes the inherited HttpResponseStatus check.
		if (HttpResponseStatus(response)) {
			if (requestCode == requestCodeBlacklist) {
				BlackManagerResult result = JsonParser.toObject(response.toString(),
						BlackManagerResult.class);

				// A null parse shows a failure toast. errorCode 1 shows the server message and
				// updates local data, and 0 shows only the message. Any other code does nothing.
				if (result == null) {
					showToast(R.string.to_server_fail);
				} else if (result.getErrorCode() == 1) {
					showToast(result.getErrorMessage());
					BlacklistDaoImpl store = new BlacklistDaoImpl(this);
					store.removeUser(userItem.getUserId());
					// Roster and friend cleanup apply only to friends.
					if (mApplication.isFriend(userItem.getUserId())) {
						// 移除好友
						if (OpenfireManager.removeRosterEntry(mApplication
								.getOpenfireManager().getConnection().getRoster(), userItem.getUserId())) {
							FriendsDaoImpl dao = new FriendsDaoImpl(this);
							dao.isUserInList(userItem.getUserId(), "0");
							mApplication.getOpenfireManager().sendContactsChanged(
									mApplication.getUserId2(), userItem.getUserId(),
									OpenfireManager.BusinessType.delfriend);
							// The contacts screen is addressed through the API helper by its class
							// name.
							activityNavigator.notifyStatusChanged(
									ContactsFriendsActivity.class.getName(), 10);
							mApplication.removeFriend(userItem.getUserId());
						}
					}
				} else if (result.getErrorCode() == 0
						&& requestCodeBlacklist == requestCode) {
					showToast(result.getErrorMessage());
				}
			} else if (requestCode == requestCodeRemark) {// 修改备注请求返回
				BaseResult result = JsonParser.toObject(response.toString(),
						BaseResult.class);

				// Any code other than 1, or a reply that fails to parse, counts as failure and
				// leaves the old remark in place.
				if (result != null && result.errorCode == 1) {
					// Uses the remark stored by saveRemark, since the reply itself carries no
					// name.
					userItem.setrName(remarkName);
					userRemarkView.setText(remarkName);
					// 设置拼音
					userItem.setPinyinHeader(CommonUtil
							.getPinyinInitial(remarkName));
					userStore.removeUser(userItem);

					// Notifies ContactsFriendsActivity with the updated item, which now carries
					// the new remark and pinyin header.
					activityNavigator.notifyUserItemChanged(
							ContactsFriendsActivity.class.getName(), userItem);
					showToast(result.errorMessage);
				} else {
					showToast(R.string.operate_fail);
				}
			}
		}
	}

	/**
	 * Request codes must stay distinct. 257 and 288 come back through onActivityResult, while 258
	 * and 263 come back through uiCallBack.
	 */
	private final int requestCodeExit = 257;

	private final int requestCodeBlacklist = 258;

	private final int requestCodeRemark = 263;

	private final int requestCodeDelete = 288;

	/**
	 * Set in onCreate; it stays null if the screen finished because no user item was passed.
	 */
	SupportRequester requester;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On 257 the OK result is passed on to the opener before finishing, and on 288 the screen
		// just finishes. A non-OK result or any other code keeps it open.
		if (resultCode == RESULT_OK && requestCode == requestCodeExit) {
			setResult(RESULT_OK);
			finish();
		} else if (resultCode == RESULT_OK && requestCode == requestCodeDelete) {
			// 关掉当前界面
			finish();
		}
	}

	public final void requestBlacklist() {
		// Blacklisting needs a logged-in chat connection. Without one, only a toast is shown and
		// no request is sent.
		if (!mApplication.getOpenfireManager().isLoggedIn()) {
			showToast(R.string.not_logged_cannot_operating);
			return;
		}
		List<Parameter> parameters = new ArrayList<Parameter>();
		// uid is the signed-in user and ruid the viewed user; type is sent as the string 0.
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("ruid", userItem.getUserId()));
		parameters.add(new Parameter("type", "0"));
		String url = ServerUrls.getBlackManagerUrl();
		String notice = getResourcesMessage(R.string.requesting);
		requester.requestWithDialogCode(url, parameters, true, notice,
				requestCodeBlacklist);
	}

	@Override
	public void doImageBitmap(String imagePath) {
		// Only a blank path is handled here: it deletes this user's background file and shows the
		// change_chat_background_default message. Any other path is left alone.
		if (CommonUtil.isBlank(imagePath)) {
			// The path joins backgroundDir and the file name with no separator, so backgroundDir
			// must already end in one. File.delete returns false without throwing when the file is
			// absent.
			File dir = new File(AppConstants.backgroundDir
					+ chatBackgroundFileName);
			dir.delete();
			showToast(R.string.change_chat_background_default);
		}
	}
}
