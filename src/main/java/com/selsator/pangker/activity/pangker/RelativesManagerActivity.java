/*
 * Lets the user select relatives from the application-held list and either delete them on the
 * server or, when started with optionType "inviteToTraceRoom", invite them to a group. Two request
 * codes share uiCallBack: searchCode for a list refresh and submitCode for a deletion. A refresh
 * stores the users in SqliteTraceDao, gives each a pinyin initial and publishes them to the
 * application, and updateButtons then reloads the adapter from there. The selection count drives
 * the button labels through updateSelectionButtons. Group entry goes through enterGroup, which
 * picks direct entry, a server check or a confirmation dialog.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ImageGridAdapter;
import com.selsator.pangker.adapter.SelectableUserAdapter;
import com.selsator.pangker.api.MessageDispatcher;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.data.UserItemStore;
import com.selsator.pangker.dao.SqliteTraceDao;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.SearchRelativeResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.CharHintPopup;
import com.selsator.pangker.ui.ContactLetterListView;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.HorizontalListView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshHeaderListView;
import com.selsator.pangker.ui.dialog.ConfirmDialog;
import com.selsator.pangker.ui.indices.StickyListHeadersListView;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 
 * @TODO管理亲友
 */
public class RelativesManagerActivity extends ActionBarPopActivity implements SupportCallback {

	PullToRefreshHeaderListView refreshListView;
	StickyListHeadersListView contactListView;
	private EmptyView emptyViewHelper;
	private LoadMoreController loadHelper;
	SelectableUserAdapter contactAdapter;
	private ContactLetterListView letterListView;
	CharHintPopup contactLoader;

	private HorizontalListView selectedListView;
	ImageGridAdapter selectedAdapter;

	Button selectOverButton; // 完成操作
	ImageButton backButton;
	ImageButton moreImageButton;
	Button moreButton;// 全选/反选
	String optionType;// 操作类型
	UserGroup groupInfo;

	RelativesManagerHideRunnable sideHelper;
	int pendingOp;
	/**
	 * Request codes that let uiCallBack tell a list refresh from a delete submission.
	 */
	private final int searchCode = 0x0104;
	private final int submitCode = 0x0103;

	Handler handler = new Handler();
	PullRefreshListener<ListView> refreshListener = new RelativesManagerRefreshListener(this);
	private View.OnClickListener clickListener = new RelativesManagerClickListener(this);
	AdapterView.OnItemClickListener itemClickListener = new RelativesManagerItemCheckListener(this);
	AdapterView.OnItemClickListener selectedItemClickListener = new RelativesManagerItemRemoveListener(this);

	/**
	 * Reloads the adapter from the application's relatives, then enables the action buttons and
	 * the invite area only when that list is non-empty.
	 */
	private void updateButtons() {
		contactAdapter.updateUsers(mApplication.getRelatives());
		if (mApplication.getRelatives().size() > 0) {
			selectOverButton.setEnabled(true);
			moreButton.setVisibility(View.VISIBLE);
			moreImageButton.setVisibility(View.GONE);
			findViewById(R.id.invite_layout).setVisibility(View.VISIBLE);

		} else {
			selectOverButton.setEnabled(false);
			moreImageButton.setVisibility(View.VISIBLE);
			moreButton.setVisibility(View.GONE);
			findViewById(R.id.invite_layout).setVisibility(View.GONE);
		}
	}

	/**
	 * Each refresh builds a new requester with the activity as callback; uiCallBack recognises the
	 * reply by searchCode.
	 */
	static void refreshRelatives(RelativesManagerActivity activity) {
		SupportRequester request = new SupportRequester(activity, activity);
		List<Parameter> parames = new ArrayList<Parameter>();
		parames.add(new Parameter("appid", "10000"));
		parames.add(new Parameter("uid", activity.mApplication.getUserId2()));
		request.requestWithCode(ServerUrls.getSearchRelativeUrl(), parames, activity.searchCode);
		activity.refreshListView.setRefreshing();
	}

	// 根据当前所在直播室的状态进入直播室
	static void enterGroup(RelativesManagerActivity activity, String groupId) {
		// Relation state 1 enters at once, 0 asks the server first and 2 asks the user to confirm
		// leaving the current room; any other value does nothing.
		int state = activity.mApplication.getGroupRelation(groupId);
		if (state == 1) {
			activity.enterChatRoom((UserGroup) null);
		} else if (state == 0) {
			activity.joinLiveRoom(groupId);
		} else if (state == 2) {
			new ConfirmDialog(new RelativesManagerConfirmListener(activity, groupId), activity)
					.showDialog("您已经在一个直播室里面,进入此直播室会退出当前所在的直播室,是否确认进入?", false);
		}
	}

	/**
	 * A non-null group is passed on as the "JION_TO_GROUP" extra; with null,
	 * FLAG_ACTIVITY_CLEAR_TOP is set instead. Invitations are sent after the launch either way.
	 */
	void enterChatRoom(UserGroup groupInfo) {
		Intent it = new Intent();
		if (groupInfo != null)
			it.putExtra("JION_TO_GROUP", groupInfo);
		else
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		it.setClass(this, ChatRoomMainActivity.class);
		this.startActivity(it);
		sendInvitations();
	}

	void joinLiveRoom(String groupId) {

		List<Parameter> parames = new ArrayList<Parameter>();
		parames.add(new Parameter("opuid", mApplication.getUserId2()));
		parames.add(new Parameter("groupid", groupId));
		parames.add(new Parameter("optype", "2"));
		parames.add(new Parameter("password", ""));

		// The join-check reply goes to RelativesManagerGroupCheckCallback, not to this activity's
		// uiCallBack.
		SupportRequester request = new SupportRequester(this, new RelativesManagerGroupCheckCallback(this));

		String enterUrl = ServerUrls.getGroupEnterCheckUrl();
		request.requestWithDialog(enterUrl, parames, true, "正在进入直播室...");
	}

	/**
	 * Reads the groupInfo field, which onCreate fills from the "UserGroup" extra in invite mode,
	 * rather than a parameter.
	 */
	private void sendInvitations() {
		OpenfireManager openfireManager = mApplication.getOpenfireManager();
		if (mApplication.getOpenfireManager().isOnline()) {
			// 发送邀请消息
			String reason = String.valueOf(groupInfo.getGroupId()) + "#" + groupInfo.getGroupName();
			for (UserItem user : contactAdapter.getCheckedUsers()) {
				openfireManager.sendGroupInvite(mApplication.getUserId2(), user.getUserId(), reason);
			}
			showToast("已成功发送邀请消息!");
			finish();
		} else {
			showToast(R.string.not_logged_cannot_operating);
		}
	}

	/**
	 * 更新选择按钮
	 */
	final void updateSelectionButtons() {
		// The count comes from the adapter; for example, three checked users in invite mode give
		// "邀请(3)", and in any other mode "删除(3)".
		if (optionType != null && optionType.equals("inviteToTraceRoom")) {
			String text = "邀请(" + contactAdapter.getCheckedCount() + ")";
			selectOverButton.setText(text);
		} else {
			String text = "删除(" + contactAdapter.getCheckedCount() + ")";
			selectOverButton.setText(text);
		}
		// When every row is checked, the toggle offers to invert the selection instead of
		// selecting all.
		if (contactAdapter.getCheckedCount() == contactAdapter.getCount()) {

			moreButton.setText("反选");
		} else
			moreButton.setText("全选");
	}

	/**
	 * 获取已选用户id
	 */
	final String getSelectedUserIds() {
		// Joins the checked ids with commas and trims the trailing one; for example, users 5 and 9
		// give "5,9," and then "5,9". It needs at least one checked user, which
		// deleteSelectedRelatives checks first.
		String uids = "";
		for (UserItem user : contactAdapter.getCheckedUsers()) {
			uids += user.getUserId() + ",";
		}
		uids = uids.substring(0, uids.length() - 1);
		return uids;
	}

	/**
	 * Submits the checked ids as "ruid" with a progress dialog; uiCallBack handles the reply under
	 * submitCode.
	 */
	static void deleteSelectedRelatives(RelativesManagerActivity activity) {
		if (activity.contactAdapter.getCheckedCount() > 0) {
			SupportRequester request = new SupportRequester(activity, activity);
			List<Parameter> parames = new ArrayList<Parameter>();
			parames.add(new Parameter("appid", "10000"));
			parames.add(new Parameter("uid", activity.mApplication.getUserId2()));
			parames.add(new Parameter("ruid", activity.getSelectedUserIds()));
			parames.add(new Parameter("type", "1"));
			request.requestWithDialogCode(ServerUrls.getManageRelativeUrl(), parames, true, "正在提交，请稍后...",
					activity.submitCode);
		} else {
			activity.showToast("请选择一个用户!");
		}
	}

	static void addRelative(RelativesManagerActivity activity) {
		// Relatives are capped at 35; at 35 or more, the picker is not opened.
		if (activity.mApplication.getRelatives().size() >= 35) {
			activity.showToast("亲友人数已经超出限制!");
		} else {
			Intent intent = new Intent(activity, ContactSelectActivity.class);
			intent.putExtra("INTENT_SELECT", 1);
			activity.startActivity(intent);
		}
	}

	private UserItemStore relativeStore;
	private MessageDispatcher apiManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trace_addmember);

		relativeStore = new SqliteTraceDao(this);
		apiManager = mApplication.getApiManager();

		// A null or different option type means delete mode.
		optionType = getIntent().getStringExtra("optionType");

		if (optionType != null && optionType.equals("inviteToTraceRoom")) {
			groupInfo = (UserGroup) getIntent().getSerializableExtra("UserGroup");
		}
		refreshListView = (PullToRefreshHeaderListView) this.findViewById(R.id.pull_refresh_list_contacts);
		refreshListView.setOnRefreshListener(refreshListener);

		contactListView = (StickyListHeadersListView) refreshListView.getRefreshableView();

		loadHelper = new LoadMoreController(this);
		loadHelper.reset();
		loadHelper.attachTo(contactListView);
		// The adapter starts empty; onResume fills it through updateButtons.
		contactAdapter = new SelectableUserAdapter(this, new ArrayList<UserItem>());

		contactListView.setAdapter(contactAdapter);
		contactListView.setOnItemClickListener(itemClickListener);
		backButton = (ImageButton) findViewById(R.id.btn_back);
		selectOverButton = (Button) findViewById(R.id.btn_select_over);

		if (optionType != null && optionType.equals("inviteToTraceRoom")) {
			getCustomActionBar().setTitle("邀请群聊");
			selectOverButton.setText("邀请");
		} else
			getCustomActionBar().setTitle("亲友列表");

		selectedListView = (HorizontalListView) findViewById(R.id.lv_selected_members);
		selectedListView.setOnItemClickListener(selectedItemClickListener);
		selectedAdapter = new ImageGridAdapter(this);
		selectedListView.setListAdapter(selectedAdapter);

		selectOverButton.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);

		moreButton = (Button) findViewById(R.id.btn_more);
		moreButton.setText("全选");
		moreImageButton = (ImageButton) findViewById(R.id.iv_more);
		moreButton.setOnClickListener(clickListener);
		moreImageButton.setOnClickListener(clickListener);

		emptyViewHelper = new EmptyView(this);
		emptyViewHelper.attachTo(contactListView);
		// Shown until a refresh or onResume supplies relatives.
		emptyViewHelper.showEmpty(R.drawable.emptylist_icon, "您还没有亲友，快去添加一些亲友吧！如果没有正确显示您的亲友列表，可尝试下拉刷新");

		letterListView = (ContactLetterListView) findViewById(R.id.lv_letter);
		letterListView.setOnLetterChangedListener(new RelativesManagerLetterListener(this));
		contactLoader = new CharHintPopup(this);
		sideHelper = new RelativesManagerHideRunnable(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.relatives_manager_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		// Dismisses the letter-hint popup before the activity is torn down.
		contactLoader.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toggles between all and none. Clearing also empties the selected-members strip, and
		// selecting all fills the strip with a copy of the application's list. Labels are then
		// refreshed, and the event still goes to the superclass.
		if (item.getItemId() == R.id.relatives_manager_action) {
			if (contactAdapter.isAllChecked()) {// 反选
				contactAdapter.setAllChecked(false);
				selectedAdapter.clearItems();
				item.setIcon(R.drawable.actionbar_confrim);
				item.setTitle("全选");
			} else {// 全选
				item.setIcon(R.drawable.actionbar_selection);
				item.setTitle("反选");
				selectedAdapter.setItems(new ArrayList<UserItem>(mApplication.getRelatives()));
				contactAdapter.setAllChecked(true);
			}
			updateSelectionButtons();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilds the list from the application state each time the screen returns to the
		// foreground.
		updateButtons();
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		// Stops the spinner first so it ends for both request codes and for failed requests.
		refreshListView.onRefreshComplete();
		if (!HttpResponseStatus(response))
			return;
		// On success, each checked user is removed from the local store and from the application
		// list before the screen closes; any other outcome goes to dealFailResult.
		if (requestCode == submitCode) {
			BaseResult baseResult = JsonParser.fromJson(response.toString(), BaseResult.class);
			if (baseResult != null && 1 == baseResult.errorCode) {
				for (UserItem user : contactAdapter.getCheckedUsers()) {
					relativeStore.clearUserItems(user.getUserId());
					mApplication.removeRelative(user.getUserId());
				}
				showToast("操作成功!");
				finish();
			} else {
				dealFailResult(baseResult);
			}
		} else if (requestCode == searchCode) {
			// A non-empty reply replaces the stored users, gives each a pinyin initial from its
			// display name, publishes them to the application and reloads the adapter.
			SearchRelativeResult searchResult = JsonParser.fromJson(response.toString(), SearchRelativeResult.class);
			if (searchResult != null && searchResult.errorCode == 1) {
				if (searchResult.getUsers() != null && searchResult.getUsers().size() > 0) {
					List<UserItem> users = searchResult.getUsers();
					relativeStore.replaceUserItems(users);
					for (UserItem user : users) {
						user.setPinyinHeader(CommonUtil.getPinyinInitial(user.getAvailableName()));
					}
					mApplication.setRelatives(users);
					updateButtons();
				} else {
					emptyViewHelper.showEmpty(R.string.no_relatives_prompt);
				}
			} else {
				// Any failure shows the no-relatives prompt; when the reply did not parse at all,
				// the generic return-value text replaces it.
				emptyViewHelper.showEmpty(R.string.no_relatives_prompt);
				if (searchResult != null)
					emptyViewHelper.showEmpty(R.string.no_relatives_prompt);
				else
					emptyViewHelper.showEmpty(R.string.return_value_999);
			}
		}
	}

}
