/*
 * Lists the users who are drifting to the current user and lets them select some and end that
 * drift on the server. onCreate wires the pull-to-refresh list, its adapter and listeners, then
 * calls refreshDriftUsers for the first load. Both the query and the removal go through
 * SupportRequester, and their responses return to uiCallBack, which tells them apart by request
 * code. The selectedUsers list feeds the confirmation text and the removal parameters, and is
 * cleared once a removal succeeds. When leaving, onBackPressed reports the current list size to
 * the caller, but only after a query has loaded users.
 */
package com.selsator.pangker.activity.pangker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ContactAddressAdapter;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.SearchUnderUsersResult;
import com.selsator.pangker.server.response.SimpleUserInfo;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.PangkerDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class DriftUserActivity extends ActionBarPopActivity implements SupportCallback {

	PangkerApplication app;
	PangkerDialog confirmDialog;

	/**
	 * Request codes passed to SupportRequester and matched in uiCallBack to tell a list query
	 * response from a removal response.
	 */
	private final int searchRequestCode = 0x102;
	private final int driftRequestCode = 0x103;

	/**
	 * Current selection, read by getSelectedUserIds and showConfirmDialog and emptied after a
	 * removal with error code 1.
	 */
	List<SimpleUserInfo> selectedUsers = new ArrayList<SimpleUserInfo>();
	/**
	 * Set only when a query result with error code 1 is applied; it decides whether onBackPressed
	 * sets a result.
	 */
	private boolean usersChanged = false;

	public DriftUserActivity() {
	}

	private EmptyView promptHelper;
	private ListView listView;
	private ContactAddressAdapter userAdapter;

	PullToRefreshListView pullRefreshList;
	private PullRefreshListener<ListView> refreshListener = new DriftUserRefreshListener(this);
	private View.OnClickListener itemClickListener = new DriftUserClickListener(this);;

	/**
	 * Joins the selected ids with commas and no trailing separator: ids 5, 8 and 13 give "5,8,13",
	 * and an empty selection gives an empty string.
	 */
	final String getSelectedUserIds() {
		StringBuffer strids = new StringBuffer();
		for (int i = 0; i < selectedUsers.size(); i++) {
			if (i == 0) {
				strids.append(selectedUsers.get(i).getUserId());
			} else {
				strids.append(",").append(selectedUsers.get(i).getUserId());
			}
		}
		return strids.toString();
	}

	/**
	 * Builds the dialog once and reuses it afterwards. An empty selection shows a toast instead of
	 * the dialog, one selected user is named by nickname in the question, and several users get a
	 * generic question.
	 */
	static void showConfirmDialog(DriftUserActivity activity) {
		if (activity.confirmDialog == null) {
			activity.confirmDialog = new PangkerDialog(activity.confirmListener, activity);
		}
		if (activity.selectedUsers.size() <= 0) {
			activity.showToast("请选择一个一用户！");
		} else if (activity.selectedUsers.size() > 1) {
			activity.confirmDialog.showSimpleDialog(null, "确认要终止这些用户漂移到自己身边？");
		} else {
			activity.confirmDialog.showSimpleDialog(null,
					"确认要终止'" + activity.selectedUsers.get(0).getNickName() + "'漂移到自己身边？");
		}
	}

	/**
	 * Sends the own id as uid and the joined selection as ruids; the answer arrives in uiCallBack
	 * under driftRequestCode.
	 */
	static void removeDriftUsers(DriftUserActivity activity) {
		SupportRequester requester = new SupportRequester(activity, activity);
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("uid", activity.app.getUserId2()));
		paras.add(new Parameter("ruids", activity.getSelectedUserIds()));
		requester.requestWithCode(ServerUrls.getDriftUserRemoveUrl(), paras, activity.driftRequestCode);
	}

	public final void refreshDriftUsers() {
		SupportRequester requester = new SupportRequester(this, this);
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("uid", app.getUserId2()));
		requester.requestWithCode(ServerUrls.getDriftUserQueryUrl(), paras, searchRequestCode);
		// Shows the refresh spinner, which uiCallBack stops with onRefreshComplete.
		pullRefreshList.setRefreshing();
	}

	@Override
	public void onBackPressed() {
		// The extra keyed "DriftUserActivity" carries the adapter's row count; without a loaded
		// query no result is set.
		if (usersChanged) {
			Intent intent = new Intent();
			intent.putExtra("DriftUserActivity", userAdapter.getCount());
			this.setResult(Activity.RESULT_OK, intent);
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_manager);
		app = (PangkerApplication) getApplication();
		((TextView) findViewById(R.id.mmtitle)).setText("漂移我的用户");
		getCustomActionBar().setTitle("漂移我的用户");
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		((Button) findViewById(R.id.btn_back)).setOnClickListener(new DriftUserBackListener(this));

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		pullRefreshList.setOnRefreshListener(refreshListener);
		listView = (ListView) pullRefreshList.getRefreshableView();
		promptHelper = new EmptyView(this);
		promptHelper.attachTo(listView);

		userAdapter = new ContactAddressAdapter(this, 1);
		userAdapter.setClickListener(itemClickListener);
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(new DriftUserItemClickListener(this));

		refreshDriftUsers();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean reVal = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			reVal = super.onOptionsItemSelected(item);
		}
		return reVal;
	}

	@Override
	public void uiCallBack(Object responseObj, int reqCode) {
		// Runs before any check, so the spinner stops on failures and on removal responses alike.
		pullRefreshList.onRefreshComplete();
		if (!HttpResponseStatus(responseObj)) {
			promptHelper.showEmpty(R.string.no_network);
			return;
		}
		if (reqCode == searchRequestCode) {
			SearchUnderUsersResult usersResult = JsonParser.fromJson(responseObj.toString(), SearchUnderUsersResult.class);
			// A null parse result and error code 999 both show the same prompt; codes other than
			// 0, 1 and 999 change nothing.
			if (usersResult != null && usersResult.getErrorCode() != 999) {
				if (usersResult.getErrorCode() == 0) {
					promptHelper.showEmpty(R.drawable.emptylist_icon, usersResult.getErrorMessage());
				} else if (usersResult.getErrorCode() == 1) {
					usersChanged = true;
					userAdapter.setUsers(usersResult.getUsers());
					promptHelper.showEmpty(R.string.no_driftusers_prompt);
				}
			} else {
				promptHelper.showEmpty(R.string.return_value_999);
			}
		} else if (reqCode == driftRequestCode) {
			BaseResult drResult = JsonParser.fromJson(responseObj.toString(), BaseResult.class);
			if (drResult == null) {
				showToast(R.string.to_server_fail);
			} else {
				// The server message is shown whatever the code, but the list and selection change
				// only on code 1.
				showToast(drResult.getErrorMessage());
				if (drResult.getErrorCode() == 1) {
					userAdapter.removeUsers(selectedUsers);
					selectedUsers.clear();
				}
			}
		}
	}

	/**
	 * Initialised with the instance, before onCreate, so it exists when showConfirmDialog first
	 * builds the dialog.
	 */
	ButtonResultListener confirmListener = new DriftUserConfirmListener(this);

}
