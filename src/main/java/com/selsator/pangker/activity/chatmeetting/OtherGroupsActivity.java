/*
 * Lists another user's groups in three tabs split by groupFlag. A cached reply from
 * PreferenceStore is shown first, then fresh data is requested from the server. loadGroups sends
 * the query, uiCallBack parses the reply and hands it to showGroups, and non-empty successful
 * replies are cached under a key per listed user. selectedTab chooses which of the three lists the
 * adapter shows, and tapping a group opens the info screen with the whole visible list.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.activity.pangker.RelativesManagerActivity;
import com.selsator.pangker.adapter.GroupListAdapter2;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.GroupsNotifyResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.util.PreferenceStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class OtherGroupsActivity extends ActionBarPopActivity implements SupportCallback {

	private PullToRefreshListView pullRefreshList;
	private EmptyView tipView;
	private ListView listView;

	/**
	 * Id of the user whose groups are listed, from the "userid" extra; it is also the cache key
	 * suffix and the shareUid given to the info screen.
	 */
	String userId;
	private String currentUserId;
	GroupListAdapter2 adapter;
	private RadioGroup groupRadioGroup;

	/**
	 * Per-tab lists refilled by showGroups; they must exist before showGroups first runs, since it
	 * clears them.
	 */
	List<UserGroup> favoriteGroups;
	List<UserGroup> traceGroups;
	List<UserGroup> broadcastGroups;

	String fromType;

	private List<UserItem> userList;
	private PreferenceStore localCache;
	private String cacheKey;

	private int requestCode = 16;

	/**
	 * Queries userId's groups as seen by the logged-in user and shows the spinner; the reply
	 * returns to uiCallBack under requestCode.
	 */
	final void loadGroups() {
		SupportRequester supportRequester = new SupportRequester(this, this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("userId", currentUserId));
		parameters.add(new Parameter("uid", userId));
		pullRefreshList.showRefreshing();
		supportRequester.requestWithCode(ServerUrls.getGroupInfoQueryUrl(), parameters, requestCode);
	}

	/**
	 * Converts every group now in the adapter, not just the tapped one, into GroupLbsInfo and
	 * passes the list with the tapped index. Group and owner ids are parsed as longs, so a
	 * non-numeric id throws NumberFormatException.
	 */
	static void openGroupInfo(OtherGroupsActivity activity, int index) {
		Intent intent = new Intent();
		List<GroupLbsInfo> groupInfos = new ArrayList<GroupLbsInfo>();
		for (UserGroup group : activity.adapter.getGroups()) {
			GroupLbsInfo info = new GroupLbsInfo();
			info.setgName(group.getGroupName());
			info.setSid(Long.parseLong(group.getGroupId()));
			info.setUid(Long.parseLong(group.getUid()));
			info.setShareUid(activity.userId);
			groupInfos.add(info);
		}
		intent.putExtra("GroupInfo", (Serializable) groupInfos);
		intent.putExtra("group_index", index);
		intent.setClass(activity, ChatRoomInfoActivity.class);
		activity.startActivity(intent);
	}

	static void inviteToTraceRoom(OtherGroupsActivity activity, UserGroup group) {
		Intent intent = new Intent(activity, RelativesManagerActivity.class);
		intent.putExtra("UserGroup", group);
		intent.putExtra("optionType", "inviteToTraceRoom");
		activity.startActivity(intent);
	}

	/**
	 * 0 shows favoriteGroups, 1 traceGroups and 2 broadcastGroups; any other value leaves the
	 * adapter as it was.
	 */
	int selectedTab = 0;

	/**
	 * Sorts groups by groupFlag: 0 goes to favorite, 1 to broadcast, 3 to trace, and any other
	 * flag is dropped, so tab order differs from flag order. For flags [0, 3, 3, 2], favorite gets
	 * one group, trace gets two, and the flag-2 group is dropped; on tab 1 the adapter shows two
	 * rows and the no-data tip stays hidden.
	 */
	private void showGroups(List<UserGroup> groups) {

		favoriteGroups.clear();
		traceGroups.clear();
		broadcastGroups.clear();
		if (groups.size() > 0) {
			for (UserGroup group : groups) {
				if (group.getGroupFlag() == 0) {
					favoriteGroups.add(group);
				} else if (group.getGroupFlag() == 1) {
					broadcastGroups.add(group);
				} else if (group.getGroupFlag() == 3) {
					traceGroups.add(group);
				}
			}
		}

		if (selectedTab == 0) {
			adapter.setGroups(favoriteGroups);
		} else if (selectedTab == 1) {
			adapter.setGroups(traceGroups);
		} else if (selectedTab == 2) {
			adapter.setGroups(broadcastGroups);
		}

		if (adapter.getCount() == 0)
			tipView.showEmpty(R.string.no_data);
	}

	PullRefreshListener<ListView> refreshListener = new OtherGroupsRefreshListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.other_group_layout);
		localCache = new PreferenceStore(this);
		fromType = getIntent().getStringExtra("fromType");
		currentUserId = mApplication.getUserId2();
		userId = getIntent().getExtras().getString("userid");
		userList = (List<UserItem>) getIntent().getSerializableExtra("UserLists");
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		pullRefreshList.setOnRefreshListener(refreshListener);
		listView = pullRefreshList.getListView();
		tipView = new EmptyView(this);
		tipView.attachTo(listView);

		listView.setOnItemClickListener(new OtherGroupsItemClickListener(this));

		Button backBtn = (Button) this.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(new OtherGroupsBackClickListener(this));

		Button renameBtn = (Button) this.findViewById(R.id.iv_more);
		renameBtn.setVisibility(View.GONE);
		TextView title = (TextView) this.findViewById(R.id.mmtitle);
		// The invite flow keeps the favorite tab visible and hides the broadcast tab.
		if (fromType != null && fromType.equals("inviteToTraceRoom")) {
			getCustomActionBar().setTitle("邀请亲友到群聊");
			title.setText("邀请亲友到群聊");
			findViewById(R.id.rb_group_favorite).setVisibility(View.VISIBLE);
			findViewById(R.id.rb_group_braodcast).setVisibility(View.GONE);
		} else {
			getCustomActionBar().setTitle("TA的直播室");
			title.setText("TA的直播室");
		}

		adapter = new GroupListAdapter2(new ArrayList<UserGroup>(), this);
		listView.setAdapter(adapter);

		favoriteGroups = new ArrayList<UserGroup>();
		traceGroups = new ArrayList<UserGroup>();
		broadcastGroups = new ArrayList<UserGroup>();

		// Sets the adapter to the empty favorite list and shows the no-data tip until cached or
		// fresh data arrives.
		showGroups(new ArrayList<UserGroup>());

		groupRadioGroup = (RadioGroup) findViewById(R.id.rg_group);
		groupRadioGroup.setOnCheckedChangeListener(new OtherGroupsCheckedChangeListener(this));

		// The cached reply for this user is shown before the network request, but only if it has
		// errorCode 1 and at least one group.
		cacheKey = "KEY_CACHE_OTHER_GROUPS" + userId;
		String oldResult = localCache.getString(cacheKey, "");
		GroupsNotifyResult result = JsonParser.fromJson(oldResult.toString(), GroupsNotifyResult.class);
		if (result != null && result.getErrorCode() == 1) {
			if (result.getGroups() != null && result.getGroups().size() > 0) {
				showGroups(result.getGroups());
			}
		}
		loadGroups();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		MenuItem moreItem = menu.findItem(R.id.action_commend_type);
		// The shared title menu's action item is hidden on this screen.
		moreItem.setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void uiCallBack(Object response, int action) {
		pullRefreshList.refreshComplete();
		if (HttpResponseStatus(response)) {
			if (action == requestCode) {
				GroupsNotifyResult result = JsonParser.fromJson(response.toString(), GroupsNotifyResult.class);
				// Only a successful reply with groups refreshes the lists and overwrites the
				// cache; an empty successful reply shows the no-data tip but keeps whatever the
				// adapter already held.
				if (result != null && result.getErrorCode() == 1) {
					if (result.getGroups() != null && result.getGroups().size() > 0) {
						showGroups(result.getGroups());
						localCache.putString2(cacheKey, response.toString());
					} else {
						tipView.showEmpty(R.string.no_data);
					}
				} else {
					showToast(getResourcesMessage(R.string.to_server_fail));
				}
			}
		} else {
			tipView.showEmpty(R.string.no_network);
		}
	}
}
