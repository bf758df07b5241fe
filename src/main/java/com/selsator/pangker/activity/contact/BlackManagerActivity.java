/*
 * Manages the current account's blocked users. The list first comes from the local blacklist
 * store, then is replaced by the server's list once the query with code 16 answers. The action
 * menu offers tags 17 (unblock), 19 (unblock and follow) and 20 (view profile). confirmAction
 * stores the chosen tag in pendingAction before asking. Successful replies with code 17 or 18 drop
 * the user locally, and a successful 18 chains a follow request with code 21. Every reply passes
 * through uiCallBack, which switches on the request code.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ContactsAddressAdapter;
import com.selsator.pangker.dao.BlacklistDaoImpl;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.BlackManagerResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 黑名单管理：列出自己的黑名单，移出黑名单（17），移出并加关注（19），查看资料（20）。
 */
public class BlackManagerActivity extends ActionBarPopActivity implements SupportCallback {

	/**
	 * Code 16 marks the list query. sendBlacklistAction also uses it to leave out the target user
	 * and the progress dialog.
	 */
	private final int queryCode = 16;
	/**
	 * Code for the follow request that is chained after a successful removal with code 18.
	 */
	private final int attentionCode = 21;

	PullToRefreshListView refreshListView;
	ListView listView;
	private ContactsAddressAdapter blackAdapter;
	UserItem selectedUser;
	TextTableDialog actionMenuDialog;
	int pendingAction;
	private BlacklistDaoImpl blacklistDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_manager);
		getCustomActionBar().setTitle("黑名单");
		((TextView) findViewById(R.id.mmtitle)).setText("黑名单");
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		blacklistDao = new BlacklistDaoImpl(this);
		findViewById(R.id.btn_back).setOnClickListener(new BlackBackClickListener(this));
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		listView = (ListView) refreshListView.getRefreshableView();
		// A null from the store is replaced by an empty list, so the adapter always has one.
		blackAdapter = new ContactsAddressAdapter(this, blacklistDao.getAllUserItems() != null ? blacklistDao.getAllUserItems() : new ArrayList<UserItem>());
		listView.setAdapter(blackAdapter);
		listView.setOnItemClickListener(new BlackItemClickListener(this));
		listView.setOnItemLongClickListener(new BlackItemLongClickListener(this));
		// Sends the query as type "1" without a progress dialog, because the code equals
		// queryCode.
		sendBlacklistAction("1", queryCode);
	}

	final void showActionMenu() {
		// The dialog is built once and reused. Its title and items are replaced on each call for
		// the current selectedUser.
		if (actionMenuDialog == null) {
			actionMenuDialog = new TextTableDialog(this);
			actionMenuDialog.setItemListener(new BlackMenuClickListener(this));
		}
		actionMenuDialog.setTitleText(selectedUser.getUserName());
		actionMenuDialog.replaceItems(new ActionItem[] { new ActionItem(17, "移出黑名单"),
				new ActionItem(19, "移出黑名单并关注"), new ActionItem(20, "查看资料") });
		actionMenuDialog.show();
	}

	final void confirmAction(int actionTag) {
		pendingAction = actionTag;
		// Only tag 19 gets the unblock-and-follow wording. Every other tag gets the plain unblock
		// text.
		new PangkerDialog(new BlackConfirmListener(this), this).showConfirmDialog(selectedUser.getUserName(),
				actionTag == 19 ? "确定将Ta移出黑名单并关注?" : "确定将Ta移出黑名单?", false);
	}

	final void openUserProfile(UserItem user) {
		Intent intent = new Intent(this, UserWebSideActivity.class);
		intent.putExtra("userid", user.getUserId());
		intent.putExtra("username", user.getUserName());
		intent.putExtra("usersign", user.getSign() != null ? user.getSign() : "");
		startActivity(intent);
	}

	/** type: "1" 查询, "2" 移出 */
	final void sendBlacklistAction(String type, int code) {
		// Only non-query codes add ruid, so selectedUser must be set before any removal. The
		// progress dialog is also shown only for non-query codes.
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("uid", mApplication.getUserId2()));
		if (code != queryCode) {
			paras.add(new Parameter("ruid", selectedUser.getUserId()));
		}
		paras.add(new Parameter("type", type));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getBlacklistManagerUrl(), paras,
				code != queryCode, getString(R.string.requesting), code);
	}

	/** 移出黑名单后加关注 */
	final void addAttention(String attentType) {
		// Sets pendingAction to 19 and sends the removal with code 18. The follow itself is
		// requested only in uiCallBack, after the removal succeeds.
		pendingAction = 19;
		sendBlacklistAction("2", 18);
	}

	/**
	 * Sends the follow with attentType "1" and code 21, without a progress dialog.
	 */
	private void requestAttention() {
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("userid", mApplication.getUserId2()));
		paras.add(new Parameter("appuserid", mApplication.getUserId2()));
		paras.add(new Parameter("relationuserid", selectedUser.getUserId()));
		paras.add(new Parameter("type", "1"));
		paras.add(new Parameter("attentType", "1"));
		new SupportRequester(this, this).requestWithCode(ServerUrls.getAttentionAddUrl(), paras, attentionCode);
	}

	@Override
	public void uiCallBack(Object obj, int code) {
		if (!HttpResponseStatus(obj)) {
			return;
		}
		// Replaces the shown list only on a successful reply with a non-null user list. Otherwise
		// the locally stored list stays.
		if (code == queryCode) {
			BlackManagerResult result = JsonParser.fromJson(obj.toString(), BlackManagerResult.class);
			if (result != null && result.isSuccess() && result.getUsers() != null) {
				blackAdapter.replaceUsers(result.getUsers());
			}
			return;
		}
		BaseResult result = JsonParser.fromJson(obj.toString(), BaseResult.class);
		if (result == null) {
			showToast(R.string.operate_fail);
			return;
		}
		// The message is shown for both success and failure of removals and follows.
		showToast(result.getErrorMessage());
		if (!result.isSuccess()) {
			return;
		}
		// Codes 17 and 18 both clear the user from the local store and the adapter. Only 18 then
		// goes on to request the follow.
		if (code == 17 || code == 18) {
			blacklistDao.clearUserItems(selectedUser.getUserId());
			blackAdapter.removeUser(selectedUser);
			if (code == 18) {
				requestAttention();
			}
		} else if (code == attentionCode) {
			// A successful chained follow sends status 10 to ContactAttentionActivity, as
			// BindContactsActivity does after a follow.
			mApplication.getApiHelper().notifyStatusChanged(ContactAttentionActivity.class.getName(), 10);
		}
	}
}
