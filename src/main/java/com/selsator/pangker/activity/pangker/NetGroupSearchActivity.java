/*
 * Searches for chat rooms or groups and lists the results, reusing the resource search layout with
 * its own list in place of the resource views. The "fromtype" extra fixes the mode once in
 * onCreate: 0 searches nearby rooms by name through requestNetGroups, and 1 or 2 look up groups by
 * account or mobile number through requestGroupsByAccount. Both send through one lazily created
 * SupportRequester, and the answers return to uiCallBack keyed by request code 16 or 17. Only the
 * name search pages: loadMore re-sends the current query, and uiCallBack appends or replaces rows
 * depending on the inherited offset.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.activity.resource.ResSearchActivity;
import com.selsator.pangker.adapter.GroupLbsAdapter;
import com.selsator.pangker.adapter.GroupListAdapter2;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.GroupsNotifyResult;
import com.selsator.pangker.server.response.SearchLbsGroupResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class NetGroupSearchActivity extends ResSearchActivity implements SupportCallback {

	/**
	 * Request codes that uiCallBack uses to tell which search an answer belongs to.
	 */
	private final int lbsSearchCode = 16;
	private final int groupSearchCode = 17;

	private SupportRequester requester;

	/**
	 * Only one of these two lists and its adapter is built, chosen by fromType in onCreate.
	 */
	private List<GroupLbsInfo> groupLbsInfos;
	private List<UserGroup> userGroups;
	GroupLbsAdapter groupLbsAdapter;
	private GroupListAdapter2 groupListAdapter;

	private String userId;
	private ListView listView;

	EditText queryEdit;
	String keyword;
	String searchType;

	private Button replyButton;

	private PangkerApplication pangkerApp;
	int fromType;
	private EmptyView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.net_res_search);
		pangkerApp = (PangkerApplication) getApplication();
		userId = pangkerApp.getUserId2();

		// A missing extra gives 0, the room-name search.
		fromType = this.getIntent().getIntExtra("fromtype", 0);

		findViewById(R.id.lv_mPullToRefresh).setVisibility(View.GONE);
		// The resource search's field, type choice and list are not the room search's.
		findViewById(R.id.et_search_key).setVisibility(View.GONE);
		findViewById(R.id.rg_search_type).setVisibility(View.GONE);
		findViewById(R.id.lv_search_result).setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.res_list);

		// The footer is added before setAdapter below, because older ListView versions accept
		// footers only before an adapter is set.
		addLoadMoreFooter(listView);

		emptyView = new EmptyView(this);
		emptyView.attachTo(listView);

		replyButton = (Button) findViewById(R.id.btn_reply);
		queryEdit = (EditText) findViewById(R.id.et_query_name);

		// Values other than 0, 1 and 2 keep the field's default input type and set no hint.
		if (fromType == 0) {
			queryEdit.setHint("通过直播室名称搜索");
		} else if (fromType == 1) {
			queryEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			queryEdit.setHint("通过旁客号搜索");
		} else if (fromType == 2) {
			queryEdit.setInputType(InputType.TYPE_CLASS_PHONE);
			queryEdit.setHint("通过用户手机号搜索");
		}

		replyButton.setOnClickListener(new NetGroupSearchClickListener(this));

		// Every fromType other than 0 gets the UserGroup adapter, so requestNetGroups, which reads
		// groupLbsAdapter, may only run in mode 0.
		if (fromType == 0) {
			groupLbsInfos = new ArrayList<GroupLbsInfo>();
			groupLbsAdapter = new GroupLbsAdapter(this, groupLbsInfos);
			listView.setAdapter(groupLbsAdapter);
		} else {
			userGroups = new ArrayList<UserGroup>();
			groupListAdapter = new GroupListAdapter2(userGroups, this);
			listView.setAdapter(groupListAdapter);
		}

		listView.setOnItemClickListener(new NetGroupSearchItemClickListener(this));
		footerView.setOnClickListener(new NetGroupSearchLoadMoreListener(this));
	}

	/**
	 * 打开群组的直播室信息界面
	 * 
	 * @param group
	 */
	void showGroupInfo(UserGroup group) {
		// Wraps the group in a one-element GroupLbsInfo list, the same shape a room search yields,
		// and group_index 0 picks that element; parseLong throws NumberFormatException if the
		// group or user id is not numeric.
		Intent intent = new Intent();
		List<GroupLbsInfo> infos = new ArrayList<GroupLbsInfo>();
		GroupLbsInfo info = new GroupLbsInfo();
		info.setgName(group.getGroupName());
		info.setSid(Long.parseLong(group.getGroupId()));
		info.setUid(Long.parseLong(group.getUid()));
		info.setShareUid(group.getUid());
		infos.add(info);
		intent.putExtra("GroupInfo", (Serializable) infos);
		intent.putExtra("group_index", 0);
		intent.setClass(this, ChatRoomInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 通过搜索关键字搜索附近的群组
	 * 
	 * @param keyword
	 */
	public final void requestNetGroups(String keyword, boolean isnextpager) {
		// 12 rows is the page size uiCallBack checks, so progress is shown only once at least one
		// full page is already listed.
		if (groupLbsAdapter.getCount() >= 12) {
			showLoadProgress(true);
		}

		if (requester == null) {
			requester = new SupportRequester(this, this);
		}
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", userId));
		parameters.add(latitudeParam());
		parameters.add(longitudeParam());
		parameters.add(distanceRangeParam());
		parameters.add(createPageLimit());
		parameters.add(new Parameter("searchkey", keyword));
		parameters.add(new Parameter("searchtype", searchType));
		parameters.add(new Parameter("groupcategory", "2"));
		parameters.add(new Parameter("orderkey", "4"));
		requester.requestWithDialogCode(ServerUrls.getLbsGroupSearchUrl(), parameters, isnextpager,
				getString(R.string.please_wait), lbsSearchCode);
		// Hides any earlier empty or failure message while the new request is running.
		emptyView.hide();

	}

	public final void requestGroupsByAccount(String keyword) {
		if (requester == null) {
			requester = new SupportRequester(this, this);
		}
		List<Parameter> parameters = new ArrayList<Parameter>();
		// Mode 1 sends "account" with optype 2 and mode 2 sends "mobile" with optype 1; any other
		// mode sends no search value.
		if (fromType == 1) {
			parameters.add(new Parameter("account", keyword));
			parameters.add(new Parameter("optype", "2"));
		} else if (fromType == 2) {
			parameters.add(new Parameter("mobile", keyword));
			parameters.add(new Parameter("optype", "1"));
		}
		requester.requestWithDialogCode(ServerUrls.getGroupSearchUrl(), parameters, true,
				getString(R.string.please_wait), groupSearchCode);
		emptyView.hide();
	}

	/**
	 * 加载更多数据
	 */
	protected final void loadMore() {
		// Resets the footer text, which a failed load may have replaced, and re-sends the trimmed
		// query with isnextpager true.
		hideLoadMore();
		String k = queryEdit.getText().toString();
		loadMoreText.setText(R.string.loadmore);

		requestNetGroups(k.trim(), true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// A repeated back key is ignored; only the first press hides the keyboard and closes.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Hides the keyboard of the focused view before finishing; with no focused view there is
		// nothing to hide.
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = NetGroupSearchActivity.this.getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		finish();
	}

	@Override
	public void uiCallBack(Object requestResult, int requestCode) {
		// A failed HTTP status shows the no-network message for either request code.
		if (HttpResponseStatus(requestResult)) {
			if (requestCode == lbsSearchCode) {
				SearchLbsGroupResult netgroupResult = JsonParser.fromJson(requestResult.toString(),
						SearchLbsGroupResult.class);
				if (netgroupResult != null && netgroupResult.isSuccess() && netgroupResult.getData() != null) {
					List<GroupLbsInfo> infoList = netgroupResult.getData().getData();

					if (infoList != null && infoList.size() > 0) {
						// A page shorter than 12 rows is the last one, so the footer is hidden
						// instead of offering more.
						if (infoList.size() < 12) {
							loadProgressLayout.setVisibility(View.GONE);
							loadTextLayout.setVisibility(View.GONE);
							setLoading();
						} else {
							showLoadProgress(false);
						}

						// A non-zero offset appends a copy of the page; offset 0 makes the parsed
						// list itself the backing list, and later pages append into it.
						if (getOffset() != 0) {
							// 分页支持
							List<GroupLbsInfo> events = new ArrayList<GroupLbsInfo>(infoList);
							groupLbsInfos.addAll(events);
						} else {
							if (!isLoading()) {
								showLoadProgress(false);
							}
							groupLbsInfos = infoList;
						}
						commitOffset();

						// The first visible position is kept across setGroups so that appending a
						// page does not jump the list back to the top.
						int offset = listView.getFirstVisiblePosition();
						groupLbsAdapter.setGroups(groupLbsInfos);
						listView.setSelection(offset);

					} else if (infoList == null || infoList.size() == 0) {
						// An empty first page shows the empty view, while an empty later page only
						// toasts that there is no more data.
						if (getOffset() == 0) {
							groupLbsAdapter.setGroups(new ArrayList<GroupLbsInfo>());
							emptyView.showEmpty(R.string.no_search_group);
						} else
							showToast(R.string.nomore_data);

						setLoading();
						loadProgressLayout.setVisibility(View.GONE);
						loadTextLayout.setVisibility(View.GONE);
					} else {
						loadMoreText.setText(R.string.load_data_fail);
						loadProgressLayout.setVisibility(View.GONE);
						loadTextLayout.setVisibility(View.VISIBLE);
					}

				} else {
					// A null or unsuccessful parse is shown in the empty view on the first page
					// and as a toast on later pages.
					if (pageOffset == 0) {
						emptyView.showEmpty(R.string.to_server_fail);
					} else
						showToast(R.string.to_server_fail);

					loadProgressLayout.setVisibility(View.GONE);
					loadTextLayout.setVisibility(View.GONE);
				}
			} else if (requestCode == groupSearchCode) {
				GroupsNotifyResult result = JsonParser.fromJson(requestResult.toString(), GroupsNotifyResult.class);

				// errorCode 1 with groups fills the list, 0 means no match, and a null parse or
				// any other code counts as a server failure; this search has no paging.
				if (result != null && result.getErrorCode() == 1) {
					List<UserGroup> groups = result.getGroups();
					if (groups != null && groups.size() > 0) {
						groupListAdapter.setGroups(groups);
					} else {
						groupListAdapter.setGroups(new ArrayList<UserGroup>());
						emptyView.showEmpty(R.string.no_search_group);
					}
				} else if (result != null && result.getErrorCode() == 0) {
					emptyView.showEmpty(R.string.no_search_group);
					groupListAdapter.setGroups(new ArrayList<UserGroup>());
				} else {
					groupListAdapter.setGroups(new ArrayList<UserGroup>());
					emptyView.showEmpty(R.string.to_server_fail);
				}
			}
		} else {
			emptyView.showEmpty(R.string.no_network);
			loadProgressLayout.setVisibility(View.GONE);
			loadTextLayout.setVisibility(View.GONE);
		}
	}

}
