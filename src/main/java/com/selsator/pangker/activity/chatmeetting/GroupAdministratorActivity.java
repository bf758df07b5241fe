/*
 * Lists a group's administrators and lets the user add or remove one. onCreate sets up the
 * pull-to-refresh list and calls loadMembers, and uiCallBack fills the adapter from the reply
 * tagged queryCode. Picking a new admin opens a picker activity, and its result reaches
 * setUserRole through onActivityResult. The role-change reply, tagged operateCode, then toggles
 * that user in the list. selectedUser carries the user across these steps, and the edit button is
 * enabled only while the list holds more than two entries.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.MemberListAdapter;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.DriftUserQueryResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.service.MeetRoomService;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 直播室管理员查询
 * 
 * 
 */
public class GroupAdministratorActivity extends ActionBarPopActivity implements
		SupportCallback {

	/**
	 * Read from the "UserGroup" intent extra in onCreate; its id goes into every request, so the
	 * extra must be present before loadMembers runs.
	 */
	private UserGroup group;
	private PullToRefreshListView pullRefreshList;
	private ListView listView;
	MemberListAdapter memberAdapter;
	/**
	 * The user whose role change is in flight: set from the picker's result and read again when
	 * the operate reply arrives, to toggle the list and to notify the service.
	 */
	UserItem selectedUser;
	
	Button editButton;

	/**
	 * Request codes tag each server call so uiCallBack can tell a list query (queryCode) from a
	 * role change (operateCode); selectCode pairs startActivityForResult with onActivityResult.
	 */
	private final int queryCode = 0x0102;
	private final int operateCode = 0x0103;
	private final int selectCode = 0x0010;

	/**
	 * Each of these listeners is given this activity as its host.
	 */
	private View.OnClickListener clickListener = new AdminBackClickListener(this);
	private View.OnClickListener adapterListener = new AdminAdapterClickListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new AdminItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_manager);
		group = (UserGroup) getIntent().getSerializableExtra(
				"UserGroup");
		
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(clickListener);
		((TextView) findViewById(R.id.mmtitle)).setText(R.string.group_admin);
		this.editButton=(Button) findViewById(R.id.iv_more);
		editButton.setText("编辑");
		editButton.setOnClickListener(clickListener);
		// Stays disabled until a query reply shows more than two entries.
		editButton.setEnabled(false);
		this.pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		pullRefreshList.setOnRefreshListener(refreshListener);

		listView = (ListView) pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(itemClickListener);
		memberAdapter = new MemberListAdapter(this, new ArrayList<UserItem>());
		listView.setAdapter(memberAdapter);
		memberAdapter.setOnOperateClickListener(adapterListener);
		loadMembers();
	}

	/**
	 * Builds the query from appid, the operator's id and the group id, sends it tagged queryCode
	 * without a dialog, then puts the list into its refreshing state; the reply lands in
	 * uiCallBack.
	 */
	final void loadMembers() {
		SupportRequester sendRequester = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();

		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("opuid",
				mApplication.getUserId2()));
		parameters.add(new Parameter("groupid", group.getGroupId()));

		sendRequester.requestWithCode(ServerUrls.getQueryGroupAdminsUrl(),
				parameters, queryCode);
		pullRefreshList.prepareForRefresh();
	}

	/**
	 * 设置用户角色
	 * 
	 * @param user
	 * @param role
	 */
	final void setUserRole(UserItem user, int role) {
		// The role is written to selectedUser before the request goes out, so the local copy
		// carries the new role whatever the server answers; the reply, tagged operateCode, comes
		// back to uiCallBack while a "正在处理..." progress dialog is shown.
		selectedUser.setUserType(role);
		SupportRequester sendRequester = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("opuid", mApplication.getUserId2()));
		parameters.add(new Parameter("uid", user.getUserId()));
		parameters.add(new Parameter("groupid", group.getGroupId()));
		parameters.add(new Parameter("userrole", String.valueOf(role)));
		sendRequester.requestWithDialogCode(ServerUrls.getGroupRoleSetUrl(),parameters,
				true, "正在处理...", operateCode);
	}

	/**
	 * 取消管理员
	 * 
	 * @param user
	 */
	void cancelAdmin(UserItem user) {
		// Sends role 0 through the same path used to grant a role.
		setUserRole(user, 0);
	}

	/**
	 * 选择新的管理员
	 * 
	 * @param user
	 */
	void selectNewAdmin(UserItem user) {
		// showType picks the picker: 2 opens the contact selector, 1 the chat room member list,
		// and any other value opens nothing; both pickers report back under selectCode.
		if (user.getShowType() == 2) {
			Intent intent = new Intent(this, ContactSelectActivity.class);
			intent.putExtra("INTENT_SELECT", 18);
			startActivityForResult(intent, selectCode);
		} else if (user.getShowType() == 1) {
			Intent intent = new Intent(this, ChatRoomMemberListActivity.class);
			intent.putExtra("INTENT_SELECT", 18);
			startActivityForResult(intent, selectCode);
		}
	}

	@Override
	public void uiCallBack(Object responseObj, int eventType) {
		// Called first so the refresh indicator stops for every reply, including failed ones and
		// role changes.
		pullRefreshList.onRefreshComplete();

		if (HttpResponseStatus(responseObj)) {
			DriftUserQueryResult userQuery = null;
			if (eventType == queryCode) {
				userQuery = JsonParser.fromJson(responseObj.toString(),
						DriftUserQueryResult.class);
				if (userQuery == null) {
					showToast(R.string.to_server_fail);
					return;
				}
				if (userQuery.isSuccess()) {
					List<UserItem> users = userQuery.getUsers();
					memberAdapter.setUsers(users);
					// Three or more entries enable the button; two or fewer disable it.
					boolean hasAdmin=memberAdapter.getCount()>2;
					editButton.setEnabled(hasAdmin);
				} else {
					showToast(userQuery.getErrorMessage());
				}
			}

			// 添加或删除管理员结果
			if (eventType == operateCode) {
				userQuery = JsonParser.fromJson(responseObj.toString(),
						DriftUserQueryResult.class);
				if (userQuery == null) {
					showToast(R.string.to_server_fail);
					return;
				}
				if (!userQuery.isSuccess()) {
					showToast(userQuery.getErrorMessage());
					return;
				}
				// Once the reply reports success, the local list is toggled, removing a user it
				// already holds and adding one it lacks.
				if (memberAdapter.containsUser(selectedUser.getUserId())) {
					memberAdapter.removeUser(selectedUser);
				} else {
					memberAdapter.addUser(selectedUser);
				}
				boolean hasAdmin=memberAdapter.getCount()>2;
				editButton.setEnabled(hasAdmin);
				// After a successful toggle, the meeting room service is started only when a
				// current group exists and holds the selected user; the user id must parse as a
				// long here.
				if (mApplication.getCurrentUserGroup() == null) {
				} else if (mApplication.getCurrentUserGroup().isHaveMember(
						Long.parseLong(selectedUser.getUserId()))) {

					if (mApplication.getCurrentUserGroup() == null) {
						
					} else {
						Intent intent = new Intent(this, MeetRoomService.class);
						if (mApplication.getCurrentUserGroup() == null) {
							
						} else {
							// 通知直播室服务
							intent.putExtra("MEETING_ROOM_INTENT",
									4167);
							
							selectedUser.toP2PUserInfo();
							intent.putExtra("MEETROOM_CHAT_OPUSER", selectedUser.toP2PUserInfo());

							startService(intent);
						}
					}

				}
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (selectCode == requestCode && resultCode == Activity.RESULT_OK) {
			// The picked user arrives in the "UserItem" extra and is kept so the operate reply can
			// add it to the list.
			selectedUser = (UserItem) data.getSerializableExtra("UserItem");
			// 设为管理员
			setUserRole(selectedUser, 2);
		}
	}

	/**
	 * 刷新监听器
	 */
	PullRefreshListener refreshListener = new PullRefreshListener() {

		// A pull re-runs the full query; onLoadMore is left empty, so pulling up loads nothing
		// more.
		public void onRefresh() {
			loadMembers();
		}

		public void onLoadMore() {
		}
	};
}
