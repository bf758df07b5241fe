/*
 * One object serves three roles on the add-friend screen: click handler for its rows, input
 * listener for the search dialog, and callback for the search request. Tapping the search field
 * opens a one-line input, and onSubmit sends the trimmed keyword to the user search URL.
 * uiCallBack picks the first result that is not the current user. If that user is already a friend
 * it opens their page; otherwise it asks whether to send a friend request. foundUser carries the
 * picked user from the callback to the confirm dialog's answer.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.chat.SmsActivity;
import com.selsator.pangker.activity.root.MyPangkerAccountActivity;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.SearchFansResult;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.InputDialog;
import com.selsator.pangker.ui.dialog.InputListener;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 添加好友界面的点击：按旁客号/手机号搜索用户并申请加为好友，其余各项为邀请方式。
 */
final class FriendAddClickListener implements View.OnClickListener, InputListener, SupportCallback {
	final FriendAddActivity activity;
	/**
	 * Null until a search picks a user; set again on every search result.
	 */
	UserItem foundUser;

	FriendAddClickListener(FriendAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (view == activity.phoneInput) {
			InputDialog inputDialog = new InputDialog(activity);
			inputDialog.limitLines(1);
			// The dialog reports the entered text back to this object's onSubmit.
			inputDialog.showWithTitleAndHint(R.string.hint_search, "", "", 20, this);
		} else if (view == activity.myPkNoText) {
			activity.launch(MyPangkerAccountActivity.class);
		} else if (view == activity.localContactsInviteLayout) {
			activity.launch(BindContactsActivity.class);
		} else if (view == activity.phoneInviteLayout) {
			activity.launch(SmsActivity.class);
		} else if (view == activity.weichatInviteLayout || view == activity.shareWxLayout
				|| view == activity.webAddLayout) {
			// The WeChat, share and web rows all build the same invite text, which includes the
			// current user's account number.
			String text = String.format(activity.getString(R.string.invite_register_pangker_text),
					"旁客号 " + activity.mApplication.getAccount2());
			// If shareToWeixin returns false, the invite text is shown as a toast instead.
			if (!FriendAddActivity.shareToWeixin(activity, activity.getString(R.string.friend_invite_title), text,
					"", 0)) {
				activity.showToast(text);
			}
		}
	}

	/** 搜索输入的旁客号或手机号 */
	@Override
	public void onSubmit(String text) {
		if (CommonUtil.isBlank(text)) {
			return;
		}
		// The field shows the same trimmed keyword that is sent to the server.
		activity.phoneInput.setText(text.trim());
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("uid", activity.mApplication.getUserId2()));
		paras.add(new Parameter("keyword", text.trim()));
		new SupportRequester(activity, this).requestWithDialogCode(ServerUrls.getUserSearchUrl(), paras, true,
				"正在搜索...", 1);
	}

	@Override
	public void uiCallBack(Object obj, int code) {
		if (!activity.HttpResponseStatus(obj)) {
			return;
		}
		SearchFansResult result = JsonParser.fromJson(obj.toString(), SearchFansResult.class);
		if (result == null || !result.isSuccess()) {
			activity.showToast(R.string.operate_fail);
			return;
		}
		// Cleared first so a user from an earlier search is never reused.
		foundUser = null;
		// The current user is skipped: results [self, B] pick B, and a result holding only self
		// leads to the not-found toast.
		for (UserItem item : result.getUsers()) {
			if (!item.getUserId().equals(activity.mApplication.getUserId2())) {
				foundUser = item;
				break;
			}
		}
		if (foundUser == null) {
			activity.showToast("没有找到该用户!");
			return;
		}
		// An existing friend goes straight to their page with no request dialog.
		if (activity.mApplication.isFriend(foundUser.getUserId())) {
			Intent intent = new Intent(activity, UserWebSideActivity.class);
			intent.putExtra("userid", foundUser.getUserId());
			intent.putExtra("username", foundUser.getUserName());
			intent.putExtra("usersign", foundUser.getSign() != null ? foundUser.getSign() : "");
			activity.startActivity(intent);
			return;
		}
		new PangkerDialog(new ButtonResultListener() {
			@Override
			public void buttonResult(boolean isSubmit) {
				if (isSubmit) {
					// The field is read when the button is pressed, not when the dialog was built.
					requestFriend(foundUser);
				}
			}
		}, activity).showConfirmDialog(foundUser.getUserName(), "是否申请添加Ta为好友?", false);
	}

	/** 通过IM发出好友申请，对方接受后成为好友 */
	void requestFriend(UserItem user) {
		OpenfireManager openfireManager = activity.mApplication.getOpenfireManager();
		// The toast shows which branch was taken; the other user becomes a friend only after
		// accepting the request.
		if (!openfireManager.isLoggedIn()) {
			activity.showToast(R.string.not_logged_cannot_operating);
		} else if (openfireManager.startSubscribeTask(user.getUserId(), user.getUserName())) {
			activity.showToast("已经申请添加对方为好友，请等待对方确认！");
		} else {
			activity.showToast("申请添加好友失败！");
		}
	}
}
