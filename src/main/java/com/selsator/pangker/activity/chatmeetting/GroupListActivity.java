/*
 * Loads the user's rooms from GroupInfoQuery and handles the answers of all its requests in
 * uiCallBack, told apart by the request codes QUERY, ENTER and DELETE. The entry check either
 * opens ChatRoomMainActivity with the returned group or, on code 2, asks for a password through
 * PasswordDialog. Creating and changing a room go to ChatRoomCreateActivity under request code
 * CREATE, and a RESULT_OK from it reloads the list. selectedGroup and selectedPosition are set by
 * the item listeners and must be set before the menu, info, change or entry methods run.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.GroupEnterCheckResult;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.GroupManagerResult;
import com.selsator.pangker.server.response.GroupsNotifyResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.PasswordDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 我的直播室: the rooms the user made (GroupInfoQuery). A tap enters a room after the backend's
 * entry check (asking for the password when the room has one); a long press opens the room's menu
 * (info, change, delete). Opened with "fromType" set to one of the invite actions, a tap picks the
 * room and returns it as "UserGroup".
 */
public class GroupListActivity extends ActionBarPopActivity implements SupportCallback {

	/**
	 * fromType is compared with these values to tell a normal opening from an invite that should
	 * return a room.
	 */
	public static final String FROM_TYPE_VALUE = "FROM_MAIN_MENU";
	static final String inviteToTraceRoomAction = "INVITE_TO_TRACE_ROOM";
	static final String inviteUtitsRoomAction = "INVITE_UNITS_ROOM";
	static final String invite2RoomAction = "INVITE_TO_ROOM";

	/**
	 * QUERY, ENTER and DELETE tag which request uiCallBack is answering. CREATE is the request
	 * code for the create and change screen.
	 */
	private static final int QUERY = 1, ENTER = 2, DELETE = 3, CREATE = 4;

	/**
	 * The fromType extra, null when the screen was opened without it.
	 */
	String fromType;
	/**
	 * The room the last tap or long press was on.
	 */
	UserGroup selectedGroup;
	int selectedPosition;
	String pendingPassword;
	boolean passwordRequired;
	Button actionButton;
	TextTableDialog actionDialog;
	private ArrayAdapter<UserGroup> groupAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list);
		getCustomActionBar().setTitle("我的直播室");
		fromType = getIntent().getStringExtra("fromType");
		actionButton = (Button) findViewById(R.id.btn_create_group);
		actionButton.setOnClickListener(new GroupListActionClickListener(this));
		ListView listView = (ListView) findViewById(R.id.lv_groups);
		groupAdapter = new ArrayAdapter<UserGroup>(this, android.R.layout.simple_list_item_1, new ArrayList<UserGroup>()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				// Shows the room's name instead of what the item's toString would give.
				view.setText(getItem(position).getGroupName());
				return view;
			}
		};
		listView.setAdapter(groupAdapter);
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		listView.setOnItemLongClickListener(new GroupItemLongClickListener(this));
		actionDialog = new TextTableDialog(this);
		actionDialog.setItemListener(new GroupMenuItemListener(this));
		loadGroups();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a room was created or changed, the list is fetched again from the server.
		if (requestCode == CREATE && resultCode == RESULT_OK) {
			loadGroups();
		}
	}

	final void loadGroups() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		// A fixed app id, with the user's id sent both as userId and as uid.
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("userId", mApplication.getUserId2()));
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		new SupportRequester(this, this).requestWithCode(ServerUrls.getGroupInfoQueryUrl(), parameters, QUERY);
	}

	final void createGroup() {
		Intent intent = new Intent(this, ChatRoomCreateActivity.class);
		// Flag "0" with no groupId; flag "1" below carries the room's groupId. Both come back
		// under CREATE.
		intent.putExtra("flag", "0");
		startActivityForResult(intent, CREATE);
	}

	final void editGroup() {
		Intent intent = new Intent(this, ChatRoomCreateActivity.class);
		intent.putExtra("flag", "1");
		intent.putExtra("groupId", selectedGroup.getGroupId());
		startActivityForResult(intent, CREATE);
	}

	final void showGroupInfo(int position) {
		Intent intent = new Intent(this, ChatRoomInfoActivity.class);
		// the room's page reads its rooms as "GroupInfo", each by its sid
		GroupLbsInfo info = new GroupLbsInfo();
		// Long.valueOf throws NumberFormatException when the group id is not a number.
		info.setSid(Long.valueOf(selectedGroup.getGroupId()));
		info.setgName(selectedGroup.getGroupName());
		ArrayList<GroupLbsInfo> groups = new ArrayList<GroupLbsInfo>();
		groups.add(info);
		intent.putExtra("GroupInfo", groups);
		startActivity(intent);
	}

	final void showGroupMenu() {
		actionDialog.setTitleText(selectedGroup.getGroupName());
		actionDialog.replaceItems(new ActionItem[] { new ActionItem(30, "直播室资料"), new ActionItem(34, "修改直播室"),
				new ActionItem(35, "删除直播室") });
		actionDialog.show();
	}

	/** The entry check of the chosen room; with the room's password when one was typed. */
	final void enterSelectedGroup() {
		// No password, so the first check is made without one; a code 2 answer then asks for it.
		joinGroup(null);
	}

	final void joinGroup(String password) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opuid", mApplication.getUserId2()));
		parameters.add(new Parameter("groupid", selectedGroup.getGroupId()));
		parameters.add(new Parameter("optype", "0"));
		// A null or blank password leaves the parameter out, the same as a check without one.
		if (!CommonUtil.isBlank(password)) {
			parameters.add(new Parameter("password", password));
		}
		// Shows a progress dialog with the given text while the check runs; the answer comes back
		// under ENTER.
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getGroupEnterCheckUrl(), parameters, true,
				"正在进入直播室...", ENTER);
	}

	/**
	 * Only uid, optype 3 and groupid are sent; groupType and loType are not part of the request.
	 */
	final void deleteGroup(String groupId, String groupType, String loType) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("optype", "3"));
		parameters.add(new Parameter("groupid", groupId));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getPangkerGroupManagerUrl(), parameters, true,
				"正在删除...", DELETE);
	}

	/** Invites: the chosen room goes back to the screen that asked for one. */
	final void inviteToRoom(UserGroup group) {
		Intent intent = new Intent();
		intent.putExtra("UserGroup", group);
		setResult(RESULT_OK, intent);
		finish();
	}

	final void inviteToTraceRoom(UserGroup group) {
		inviteToRoom(group);
	}

	/**
	 * Returns selectedGroup through inviteToRoom.
	 */
	final void requestTraceRoomInvite(String groupId) {
		inviteToRoom(selectedGroup);
	}

	/**
	 * Both open the info screen of selectedGroup.
	 */
	final void shareGroup(String groupId) {
		showGroupInfo(selectedPosition);
	}

	final void cancelShare(String groupId, String shareId) {
		showGroupInfo(selectedPosition);
	}

	@Override
	public void uiCallBack(Object response, int code) {
		// A null response is a failed request whatever the code was, so nothing else happens.
		if (response == null) {
			showToast(R.string.to_server_fail);
			return;
		}
		if (code == QUERY) {
			GroupsNotifyResult result = JsonParser.fromJson(response.toString(), GroupsNotifyResult.class);
			if (result != null && result.getErrorCode() == 1) {
				// The list is cleared only on error code 1; on any other answer the rooms shown
				// before stay.
				groupAdapter.clear();
				for (UserGroup group : result.getGroups()) {
					// the answer also holds the rooms the user 转播ed (flag 3): only flag 0 is made by the user
					if (group.getGroupFlag() == null || group.getGroupFlag() == 0) {
						groupAdapter.add(group);
					}
				}
			}
		} else if (code == ENTER) {
			GroupEnterCheckResult result = JsonParser.fromJson(response.toString(), GroupEnterCheckResult.class);
			if (result != null && result.getErrorCode() == 1 && result.getUserGroup() != null) {
				UserGroup group = result.getUserGroup();
				// The role info from the check and a fresh visit time are put on the group before
				// it is handed to the room screen under "JION_TO_GROUP".
				group.setRoleInfo(result.getRoleInfo());
				group.setLastVisitTime(CommonUtil.getCompactTimestamp());
				Intent intent = new Intent(this, ChatRoomMainActivity.class);
				intent.putExtra("JION_TO_GROUP", group);
				startActivity(intent);
			} else if (result != null && result.getErrorCode() == 2) {
				PasswordDialog passwordDialog = new PasswordDialog(this);
				passwordDialog.setTitleText(selectedGroup.getGroupName());
				passwordDialog.setConfirmListener(new GroupPasswordConfirmListener(this));
				passwordDialog.setResultListener(new JoinPasswordDialogListener(this, passwordDialog));
				passwordDialog.resetAndShow();
			} else {
				// Any other answer shows the server's message, or the failure text when the answer
				// did not parse.
				showToast(result != null ? result.getErrorMessage() : getString(R.string.to_server_fail));
			}
		} else if (code == DELETE) {
			GroupManagerResult result = JsonParser.fromJson(response.toString(), GroupManagerResult.class);
			// The server's message is shown on success and failure alike; only code 1 reloads the
			// list, so the deleted room disappears.
			if (result != null) {
				showToast(result.getErrorMessage());
				if (result.getErrorCode() == 1) {
					loadGroups();
				}
			}
		}
	}
}
