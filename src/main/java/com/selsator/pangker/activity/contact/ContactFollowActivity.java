/*
 * Shows a pull-to-refresh list of users linked to one target user: the people who follow them, or,
 * when the int extra "userType" is 1, the people they follow. onCreate resolves the target id,
 * wires the list, registers with the API helper and sends the first request. loadUsers posts to
 * the endpoint that matches userType, and uiCallBack fills the adapter from the parsed
 * SearchFansResult. Pull-to-refresh, status changes and onRefresh all lead back to loadUsers, and
 * onDestroy removes the listener that onCreate added.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ContactsAddressAdapter;
import com.selsator.pangker.api.UserEventListener;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.SearchFansResult;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.EmptyView;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 粉丝列表（extra "userid"，缺省为自己）；"userType" 为 1 时列出该用户关注的人。点击打开用户主页。
 */
public class ContactFollowActivity extends ActionBarPopActivity implements SupportCallback, UserEventListener {

	/**
	 * Target user whose list is shown; falls back to the current user's id when the "userid" extra
	 * is absent, so it is never null after onCreate.
	 */
	private String userId;
	/**
	 * A value of 1 selects the follow list; any other value, including the default 0, selects
	 * fans.
	 */
	private int userType;
	private PullToRefreshListView refreshListView;
	private ContactsAddressAdapter adapter;
	private EmptyView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_follow);
		userId = getIntent().getStringExtra("userid");
		if (userId == null) {
			userId = mApplication.getUserId2();
		}
		userType = getIntent().getIntExtra("userType", 0);
		// Title choice: userType 1 gives the follow title; otherwise the fans title depends on
		// whether the target is the current user.
		getCustomActionBar().setTitle(userType == 1 ? "Ta的关注" : (userId.equals(mApplication.getUserId2()) ? "我的粉丝" : "Ta的粉丝"));
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		refreshListView.setOnRefreshListener(new PullRefreshListener<ListView>() {
			@Override
			public void onRefresh() {
				loadUsers();
			}
		});
		// The adapter, empty view and click listener go on the inner ListView rather than on the
		// pull-to-refresh wrapper.
		ListView listView = (ListView) refreshListView.getRefreshableView();
		emptyView = new EmptyView(this);
		emptyView.attachTo(listView);
		adapter = new ContactsAddressAdapter(this, new ArrayList<UserItem>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				// Positions that do not resolve to a UserItem are ignored, so the cast below
				// cannot fail.
				if (item instanceof UserItem) {
					UserItem user = (UserItem) item;
					Intent intent = new Intent(ContactFollowActivity.this, UserWebSideActivity.class);
					intent.putExtra("userid", user.getUserId());
					intent.putExtra("username", user.getAvailableName());
					// A null sign is sent as an empty string, so the opened page always receives a
					// string extra.
					intent.putExtra("usersign", user.getSign() != null ? user.getSign() : "");
					startActivity(intent);
				}
			}
		});
		// Paired with removeListener in onDestroy; without it the helper would keep calling a
		// destroyed activity.
		mApplication.getApiHelper().addListener(this);
		loadUsers();
	}

	@Override
	protected void onDestroy() {
		mApplication.getApiHelper().removeListener(this);
		super.onDestroy();
	}

	final void loadUsers() {
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("uid", userId));
		// "uid" is the user whose list is fetched and "opuid" is the viewer; on your own fans list
		// both hold the same id.
		paras.add(new Parameter("opuid", mApplication.getUserId2()));
		String url = ServerUrls.getBaseUrl() + (userType == 1 ? "/SearchAttents" : "/SearchFans");
		new SupportRequester(this, this).requestWithCode(url, paras, 1);
	}

	@Override
	public void uiCallBack(Object obj, int code) {
		// The refresh indicator is stopped before any checks, so it also ends on the failure
		// paths.
		refreshListView.onRefreshComplete();
		if (!HttpResponseStatus(obj)) {
			return;
		}
		SearchFansResult result = JsonParser.fromJson(obj.toString(), SearchFansResult.class);
		if (result == null || !result.isSuccess()) {
			showToast(R.string.operate_fail);
			return;
		}
		// The whole list is replaced, not appended; the empty view is shown only when the server
		// returns no users.
		adapter.replaceUsers(result.getUsers());
		if (result.getUsers().isEmpty()) {
			emptyView.showEmpty(R.string.no_data);
		}
	}

	@Override
	public void onStatusChanged(int status) {
		// The reload is posted to the UI thread whatever thread delivers the status change.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadUsers();
			}
		});
	}

	@Override
	public void onUserItemChanged(UserItem item) {
	}

	@Override
	public void onRefresh() {
		// Routed through onStatusChanged; the status value 10 is not read there, so this simply
		// reloads.
		onStatusChanged(10);
	}
}
