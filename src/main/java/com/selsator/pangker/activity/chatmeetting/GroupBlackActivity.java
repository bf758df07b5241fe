/*
 * Shows a group's blacklist and lets the user remove entries from it. Every server call goes
 * through sendBlackRequest, with type "1" for a query and "2" for a removal, and each reply
 * returns to uiCallBack tagged queryCode or deleteCode. A long press on a row stores its user in
 * selectedUser and opens a two-item dialog. The dialog either opens that user's profile or sends
 * the removal. The activity registers with the API manager in onCreate and unregisters in
 * onDestroy, and while registered any incoming message reloads the list.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ContactsAddressAdapter;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BlackManagerResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 直播室黑名单管理
 * 
 */
public class GroupBlackActivity extends ActionBarPopActivity implements MessageListener, SupportCallback {

	private UserGroup group;
	
	/**
	 * Set on each long press and read by the dialog handler and by the delete reply, which removes
	 * this same user from the adapter.
	 */
	UserItem selectedUser;
	private PullToRefreshListView memberListView;
	private ContactsAddressAdapter blackAdapter;
	private ListView listView;
	private String currentUserId;
	
	private EmptyView emptyViewHelper;// 空视图
	private LoadMoreController listStateHelper;

	TextTableDialog operateDialog;
	/**
	 * lookFriendMenuId and deleteCode double as dialog item ids; deleteCode is also the request
	 * code of a removal, so the same number passes from the dialog choice to uiCallBack.
	 */
	private final int lookFriendMenuId = 20;
	private final int queryCode = 9040;
	private final int deleteCode = 9041;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_manager);
		// Cached once here; every request sends it as uid.
		this.currentUserId = mApplication.getUserId2();
		group = (UserGroup) getIntent().getSerializableExtra("UserGroup");
		// Paired with removeListener in onDestroy.
		mApplication.getApiManager().addListener(this);
		
		getCustomActionBar().setTitle("直播室黑名单");
		((TextView) findViewById(R.id.mmtitle)).setText("直播室黑名单");
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		memberListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		memberListView.setOnRefreshListener(refreshListener);

		listView = (ListView) memberListView.getRefreshableView();
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				
				Object object = listView.getItemAtPosition(position);
				if (object instanceof UserItem) {
					selectedUser = (UserItem) object;
					showOperateDialog();
				}

				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		this.emptyViewHelper = new EmptyView(this);
		emptyViewHelper.attachTo(listView);

		listStateHelper = new LoadMoreController(this);
		listStateHelper.attachTo(this.listView);
		listStateHelper.reset();

		blackAdapter = new ContactsAddressAdapter(this, new ArrayList<UserItem>());
		listView.setAdapter(blackAdapter);
		// The first load takes the same query path as a pull refresh.
		sendBlackRequest("1", null, queryCode);
	}

	/**
	 * userId is added as ruid only when it is non-empty, so a query with a null userId sends just
	 * uid, groupid and type. A query shows the list's refresh spinner and no dialog; any other
	 * event code shows a blocking dialog with the requesting text.
	 */
	final void sendBlackRequest(String type, String userId, int eventType) {

		SupportRequester sendRequester = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();

		parameters.add(new Parameter("uid", this.currentUserId));
		parameters.add(new Parameter("groupid", group.getGroupId()));

		if (!StringUtils.isEmpty(userId)) {
			parameters.add(new Parameter("ruid",userId));
		}
		parameters.add(new Parameter("type", type));

		String waitString = getString(R.string.requesting);
		if (eventType == queryCode) {
			memberListView.setRefreshing();
			sendRequester.requestWithCode(ServerUrls.getBlackManagerUrl(), parameters, eventType);
		} else {
			sendRequester.requestWithDialogCode(ServerUrls.getBlackManagerUrl(), parameters, true, waitString, eventType);
		}

	}

	/**
	 * 显示黑名单用户操作菜单
	 */
	void showOperateDialog() {
		// Built once and reused; only the title changes for each user.
		if (operateDialog == null) {
			operateDialog = new TextTableDialog(this);
			operateDialog.setDialogClickListener(dialogItemListener);
			operateDialog.setItems(new ActionItem[] {
					new ActionItem(lookFriendMenuId, getString(R.string.title_look_friend)),
					new ActionItem(deleteCode, getString(R.string.black_delete_blacklist)) });
		}
		operateDialog.setTitleText(selectedUser.getAvailableName());
		operateDialog.show();
	}

	/**
	 * 加载监听器
	 */
	private PullRefreshListener<ListView> refreshListener = new PullRefreshListener<ListView>() {
		@Override
		public void onRefresh() {
			sendBlackRequest("1", null, queryCode);
		}

		@Override
		public void onLoadMore() {
			
		}
	};

	/**
	 * dialog监听器
	 */
	DialogClickListener dialogItemListener = new DialogClickListener() {

		@Override
		public void onDialogClick(int flagId) {
			// flagId is the ActionItem id set in showOperateDialog.
			switch (flagId) {
			case lookFriendMenuId: // 查看名片	
				openUserDetail(selectedUser);				
				break;
			case deleteCode: // 删除
				sendBlackRequest("2", selectedUser.getUserId(), deleteCode);
			default:
				break;
			}
			// Dismissed after every choice, including ids that match no case.
			operateDialog.dismiss();
		}
	};

	/**
	 * 查看用户名片
	 * 
	 * @param item
	 */
	public final void openUserDetail(UserItem item) {
		Intent userIntent = new Intent(this, UserWebSideActivity.class);
		userIntent.putExtra("userid", item.getUserId());
		userIntent.putExtra("username", item.getUserName());
		userIntent.putExtra("usersign", item.getSign());
		startActivity(userIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Reuses a shared title menu and hides its action_commend_type item.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem actionItem = menu.findItem(R.id.action_commend_type);
		actionItem.setVisible(false);
		return true;
	}

	@Override
	protected void onDestroy() {
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}

	@Override
	public void uiCallBack(Object responseObj, int eventType) {
		memberListView.onRefreshComplete();
		// The second argument is true for every event except a query. When a query fails, the
		// load-more state is reset and the empty view shows a network message; a failed removal
		// just returns.
		if (!HttpResponseStatus(responseObj, eventType != queryCode)) {
			if (eventType == queryCode) {
				listStateHelper.reset();
				emptyViewHelper.showEmpty(R.drawable.emptylist_icon,"连接失败，请检查网络！");
			};
			return;
		}

		BlackManagerResult blackManagerResult = null;

		if (eventType == queryCode) {
			blackManagerResult = JsonParser.fromJson(responseObj.toString(), BlackManagerResult.class);
			// An error code of 1 counts as success in both branches; any other code goes to
			// dealFailResult.
			if (blackManagerResult.getErrorCode() == 1) {
				List<UserItem> blackList = blackManagerResult.getUsers();
				// A null or empty list shows the empty view and leaves the adapter's rows
				// unreplaced.
				if (blackList != null && blackList.size() > 0) {
					blackAdapter.replaceUsers(blackList);
				} else{
					emptyViewHelper.showEmpty(R.drawable.emptylist_icon,"直播室内还没有黑名单！");
				}
			} else {
				dealFailResult(blackManagerResult);
			}
		}
		if (eventType == deleteCode) {
			blackManagerResult = JsonParser.fromJson(responseObj.toString(), BlackManagerResult.class);
			if (blackManagerResult.getErrorCode() == 1) {
				showToast(blackManagerResult.getErrorMessage());
				// On success the server's message is shown as a toast and the row is removed
				// locally without a new query; once the count reaches zero the empty prompt
				// appears.
				blackAdapter.removeUser(selectedUser);
				if (blackAdapter.getCount() == 0) {
					emptyViewHelper.showEmpty(R.string.no_blacks_prompt);
				}
			} else {
				dealFailResult(blackManagerResult);
			}
		}

	}

	/**
	 * 消息监听
	 */
	@Override
	public void onMessageListener(Message message) {
		// The reload is posted through runOnUiThread because it touches the list view; the
		// message's content is never read.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshBlackList();
			}
		});

	}

	void refreshBlackList() {
		sendBlackRequest("1", null, queryCode);
	}

}
