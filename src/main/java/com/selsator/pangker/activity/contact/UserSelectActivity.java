/*
 * Picks one friend and acts on the pick according to the INTENT_SELECT mode and an optional
 * groupInfo extra. The pick is forwarded to recommendation, sent a group invite, or invited after
 * entering a chat room. The list filters the application's friend list as the search text changes.
 * The list headers offer multi-select, which hands the same intent to ContactSelectActivity, or
 * the invite screen. Entering a room takes two steps: joinGroupRoom sends the entry check with
 * GroupEnterCheckCallback, and enterChatRoom opens the room and sends the invite.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.UserRecommendActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ContactsFriendAdapter;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.dialog.PangkerDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobile.http.Parameter;

/**
 * 选择一位好友来分享、推荐或邀请（extra "INTENT_SELECT" 为 ContactSelectActivity 的模式）。
 * 列表头的"多选"把同样的请求交给 ContactSelectActivity；"邀请注册"打开邀请好友。
 */
public class UserSelectActivity extends ActionBarPopActivity {

	private int selectMode;
	private ContactsFriendAdapter adapter;
	private SearchBoxHelper searchBoxHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_select);
		getCustomActionBar().setTitle("选择好友");
		// Defaults to 0 when the extra is absent, which matches none of the modes tested in
		// onUserSelected.
		selectMode = getIntent().getIntExtra("INTENT_SELECT", 0);
		searchBoxHelper = new SearchBoxHelper(this);
		ListView listView = (ListView) findViewById(R.id.lv_users);
		UserSelectHeaderHelper headerHelper = new UserSelectHeaderHelper(this, this);
		headerHelper.addHeaderTo(listView);
		adapter = new ContactsFriendAdapter(this, mApplication.getFriendList(), new HashMap<String, Integer>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new UserSelectItemClickListener(this));
	}

	/**
	 * Case-insensitive substring match on each friend's available name, so "ab" matches "XAbc" and
	 * empty text matches everyone. The adapter gets a new list each time, leaving the
	 * application's list as it was.
	 */
	final void onSearchTextChanged(String text) {
		List<UserItem> found = new ArrayList<UserItem>();
		for (UserItem user : mApplication.getFriendList()) {
			if (user.getAvailableName().toLowerCase().contains(text.toLowerCase())) {
				found.add(user);
			}
		}
		adapter.setUserItems(found);
	}

	final void onUserSelected(UserItem user) {
		// A null pick does nothing and keeps the screen open.
		if (user == null) {
			return;
		}
		UserGroup group = (UserGroup) getIntent().getSerializableExtra("groupInfo");
		// Modes 2, 9 and 16 go to recommendation whether or not groupInfo is present. All original
		// extras are copied so the next screen sees the same mode. The pick travels as a one-item
		// list under "selectedUser".
		if (selectMode == 2 || selectMode == 9 || selectMode == 16) {
			ArrayList<UserItem> selected = new ArrayList<UserItem>();
			selected.add(user);
			Intent intent = new Intent(this, UserRecommendActivity.class);
			intent.putExtras(getIntent());
			// The cast picks the Serializable overload of putExtra for the ArrayList.
			intent.putExtra("selectedUser", (Serializable) selected);
			startActivity(intent);
			finish();
		} else if (group != null && selectMode == 4) {
			if (!mApplication.getOpenfireManager().isLoggedIn()) {
				showToast(R.string.not_logged_cannot_operating);
				return;
			}
			mApplication.getOpenfireManager().sendGroupInvite(mApplication.getUserId2(), user.getUserId(),
					group.getGroupId() + "#" + group.getGroupName());
			showToast("已成功发送邀请消息!");
			setResult(RESULT_OK);
			finish();
		} else if (group != null) {
			new PangkerDialog(new UserSelectEnterConfirmListener(this, group.getGroupName(), user), this)
					.showConfirmDialog(group.getGroupName(), "进入直播室并邀请" + user.getAvailableName() + "?", false);
		} else {
			// Without a group and outside the recommend modes, a single pick is handled the same
			// way as multi-select.
			createGroup();
		}
	}

	/** 多选：把同样的请求交给 ContactSelectActivity */
	final void createGroup() {
		Intent intent = new Intent(this, ContactSelectActivity.class);
		intent.putExtras(getIntent());
		startActivity(intent);
		finish();
	}

	final void openRegister() {
		launch(FriendInviteActivity.class);
	}

	/** 进入直播室前先做进入校验，结果在 GroupEnterCheckCallback */
	final void joinGroupRoom(String groupName, UserItem user) {
		// Reads groupInfo from the intent again, so this relies on the screen having been started
		// with it. That holds on the confirm-dialog path of onUserSelected.
		UserGroup group = (UserGroup) getIntent().getSerializableExtra("groupInfo");
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opuid", mApplication.getUserId2()));
		parameters.add(new Parameter("groupid", group.getGroupId()));
		parameters.add(new Parameter("optype", "2"));
		parameters.add(new Parameter("password", ""));
		// The reply goes to GroupEnterCheckCallback together with the picked user, not to this
		// activity.
		new SupportRequester(this, new GroupEnterCheckCallback(this, user)).requestWithDialogCode(
				ServerUrls.getEnterGroupUrl(), parameters, true, "正在进入" + groupName + "...", 0);
	}

	final void enterChatRoom(UserGroup group, UserItem user) {
		Intent intent = new Intent(this, ChatRoomMainActivity.class);
		intent.putExtra("JION_TO_GROUP", group);
		// The room is started before the invite is sent. If the chat connection is not logged in,
		// the room still opens but no invite goes out, and no message says so.
		startActivity(intent);
		if (mApplication.getOpenfireManager().isLoggedIn()) {
			mApplication.getOpenfireManager().sendGroupInvite(mApplication.getUserId2(), user.getUserId(),
					group.getGroupId() + "#" + group.getGroupName());
		}
		finish();
	}
}
