/*
 * Loads a paged list of recent users from the server's LatestUsers address and shows it in a
 * pull-to-refresh list; tapping a user opens UserWebSideActivity. pageIndex ties the steps
 * together: onRefresh resets it to 0, loadUsers asks for the page it names, and uiCallBack either
 * replaces the list (page 0) or appends to it, then advances pageIndex. The activity registers
 * with the API manager in onCreate and unregisters in onDestroy, so it hears message 119 only
 * while it exists.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ContactsAdapter2;
import com.selsator.pangker.api.MessageListener;
import com.selsator.pangker.server.response.SimpleUserInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.SearchUnderUsersResult;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 最近来访的用户：extra "type" 为 34 时是当前世界的最新用户，为 35 时是群组（"groupid"）的最近访客。
 * 离开群组（消息 119）时群组的访客页关闭。
 */
public class WorldLatestUserActivity extends ActionBarPopActivity implements SupportCallback, MessageListener,
		AdapterView.OnItemClickListener, PullRefreshListener<ListView>, LoadMoreListener {

	/**
	 * Also sent to the server as the type parameter, besides choosing between a world id and a
	 * group id.
	 */
	static final int TYPE_WORLD = 34;
	static final int TYPE_GROUP = 35;
	private static final int PAGE_SIZE = 15;

	private int type;
	private String groupId;
	private PullToRefreshListView refreshListView;
	private ContactsAdapter2 adapter;
	private LoadMoreController loadHelper;
	private EmptyView emptyView;
	private SupportRequester requester;
	/**
	 * Index of the next page to ask for; it only advances when a page with users arrives.
	 */
	int pageIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_speak_list);
		// Without a type extra, the screen shows the current world's users.
		type = getIntent().getIntExtra("type", TYPE_WORLD);
		groupId = getIntent().getStringExtra("groupid");
		String title = getIntent().getStringExtra("title");
		// A title extra wins over the title derived from the type.
		getCustomActionBar().setTitle(title != null ? title : (type == TYPE_GROUP ? "最近访客" : "最新用户"));
		requester = new SupportRequester(this, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.my_speak_list);
		refreshListView.setOnRefreshListener(this);
		ListView listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(this);
		adapter = new ContactsAdapter2(this, new ArrayList<SimpleUserInfo>());
		listView.setAdapter(adapter);
		loadHelper = new LoadMoreController(this);
		loadHelper.attachTo(listView);
		loadHelper.setLoadMoreListener(this);
		loadHelper.reset();
		emptyView = new EmptyView(this);
		emptyView.attachTo(listView);
		// Paired with removeListener in onDestroy, so no message reaches a destroyed screen.
		mApplication.getApiManager().addListener(this);
		loadUsers();
	}

	@Override
	protected void onDestroy() {
		mApplication.getApiManager().removeListener(this);
		super.onDestroy();
	}

	/** 请求当前页的用户，每页 15 个 */
	final void loadUsers() {
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("appid", "10000"));
		list.add(new Parameter("uid", mApplication.getUserId2()));
		list.add(new Parameter("type", String.valueOf(type)));
		if (type == TYPE_GROUP) {
			list.add(new Parameter("groupid", groupId));
		} else {
			// The world id comes from the application's current world, not from the intent, so
			// type 34 needs a current world there.
			list.add(new Parameter("worldid", String.valueOf(mApplication.getWorldInfo().getId())));
		}
		// limit is "offset,count": page 2 asks for "30,15".
		list.add(new Parameter("limit", pageIndex * PAGE_SIZE + "," + PAGE_SIZE));
		requester.request(ServerUrls.getBaseUrl() + "/LatestUsers", list);
		// Only the first page shows the pull-to-refresh spinner.
		if (pageIndex == 0) {
			refreshListView.setRefreshing();
		}
	}

	@Override
	public void onRefresh() {
		// Back to page 0, so the next answer replaces the rows instead of adding to them.
		pageIndex = 0;
		loadUsers();
	}

	@Override
	public void onLoadMore() {
		// Asks for the page pageIndex already points at, because uiCallBack advances it after each
		// page with users.
		loadUsers();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows that are not SimpleUserInfo are ignored.
		if (item instanceof SimpleUserInfo) {
			SimpleUserInfo info = (SimpleUserInfo) item;
			Intent intent = new Intent(this, UserWebSideActivity.class);
			intent.putExtra("userid", info.getUserId());
			intent.putExtra("username", info.getUserName());
			intent.putExtra("usersign", info.getSign());
			startActivity(intent);
		}
	}

	@Override
	public void onMessageListener(Message message) {
		// 119: the user left the group, so its visitors are no longer shown.
		if (message.what == 119 && type == TYPE_GROUP) {
			finish();
		}
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		// Stops the refresh indicator first, whatever the outcome of the answer.
		refreshListView.onRefreshComplete();
		if (!HttpResponseStatus(response)) {
			emptyView.showEmpty(R.string.no_network);
			return;
		}
		SearchUnderUsersResult result = JsonParser.fromJson(response.toString(), SearchUnderUsersResult.class);
		// A null result means the body did not parse; otherwise the server's own error message is
		// shown.
		if (result == null || !result.isSuccess()) {
			showToast(result == null ? getString(R.string.to_server_fail) : result.getErrorMessage());
			return;
		}
		List<SimpleUserInfo> users = result.getUsers();
		if (users == null || users.isEmpty()) {
			// An empty later page keeps the rows already shown and only hides the footer, leaving
			// pageIndex unchanged.
			if (pageIndex == 0) {
				adapter.setContacts(new ArrayList<SimpleUserInfo>());
				emptyView.showEmpty(R.drawable.emptylist_icon, "还没有用户来过");
			}
			loadHelper.hideFooter();
			return;
		}
		if (pageIndex == 0) {
			adapter.setContacts(users);
		} else {
			adapter.addContacts(users);
		}
		// The controller gets the rows shown and the server's total, for example 30 of 42, after
		// pageIndex moves to the next page.
		pageIndex++;
		loadHelper.update(adapter.getCount(), result.getSumCount());
	}
}
