/*
 * Shows hot groups in a paged list with pull-to-refresh and load-more, and offers retransmit or
 * favorite for a selected group through a menu dialog. All server calls share one SupportRequester
 * and return to uiCallBack with a code: 528 for a page of groups, 19 for retransmit and 20 for
 * favorite. pageIndex drives paging: it is zero for a fresh load, grows by one after each
 * non-empty page, and is reset by resetPageIndex. selectedGroup must be set before showGroupMenu,
 * retransmitGroup or favoriteGroup. It is read again when the favorite response arrives, so
 * changing it in between changes what is stored. Each loaded page is also handed to a new
 * GroupLbsConvertThread.
 */
package com.selsator.pangker.activity.pangker;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.GroupListAdapter;
import com.selsator.pangker.data.UserGroupStore;
import com.selsator.pangker.dao.UserGroupDao;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.PangkerGroupInfo;
import com.selsator.pangker.server.response.QueryGroupsResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class HotGroupActivity extends ActionBarPopActivity implements SupportCallback {

	private TextView titleView;
	private ListView listView;
	private PullToRefreshListView pullRefreshList;

	private GroupListAdapter groupAdapter;

	private EmptyView promptHelper;
	private LoadMoreController pagingHelper;
	private PangkerApplication app;
	private UserGroupStore groupStore;
	private Button backButton;
	private Button moreButton;
	SupportRequester requestSender;
	String userId;
	PangkerGroupInfo selectedGroup;
	private GroupLbsConvertThread loadThread;
	private List<PangkerGroupInfo> groups = new ArrayList<PangkerGroupInfo>();
	/**
	 * Number of pages loaded so far; zero means the next response replaces the list instead of
	 * appending.
	 */
	int pageIndex = 0;

	/**
	 * Cleared whenever page zero replaces the list.
	 */
	List<GroupLbsInfo> lbsGroups = new ArrayList<GroupLbsInfo>();
	TextTableDialog resourceDialog;

	View.OnClickListener onClickListener = new HotGroupClickListener(this);
	PullRefreshListener<ListView> refreshListener = new HotGroupRefreshListener(this);
	LoadMoreListener pagingListener = new HotGroupCallback(this);
	DialogClickListener itemDialogListener = new HotGroupMenuListener(this);

	/**
	 * Lets listener classes restart paging so the next loadHotGroups fetches and replaces from the
	 * first page.
	 */
	static void resetPageIndex(HotGroupActivity activity) {
		activity.pageIndex = 0;
	}

	final void loadHotGroups() {
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("opuid", userId));
		// The limit value is "offset,count" with ten rows per page: pageIndex 2 gives "20,10".
		paras.add(new Parameter("limit", pageIndex * 10 + ",10"));
		requestSender.requestWithCode(ServerUrls.getQueryHotGroupsUrl(), paras, 528);
		// Only the first page shows the pull-to-refresh spinner; later pages come through the
		// load-more footer.
		if (pageIndex == 0)
			pullRefreshList.setRefreshing();
	}

	/**
	 * Sends a retransmit with optype 2, type 2 and an empty shareid under code 19, showing a wait
	 * dialog while the request runs.
	 */
	static void retransmitGroup(HotGroupActivity activity) {
		List<Parameter> para = new ArrayList<Parameter>();
		para.add(new Parameter("userid", activity.userId));
		para.add(new Parameter("resid", String.valueOf(activity.selectedGroup.getGroupId())));
		para.add(new Parameter("shareid", ""));
		para.add(new Parameter("optype", String.valueOf(2)));
		para.add(new Parameter("type", "2"));
		String loadResultString = activity.getResourcesMessage(R.string.please_wait);
		activity.requestSender.requestWithDialogCode(ServerUrls.getResRetransmitUrl(), para, true, loadResultString, 19);
	}

	/**
	 * Creates the dialog and its two items once; item ids 19 and 20 match the request codes of
	 * retransmitGroup and favoriteGroup. The title is refreshed on every call, so it follows the
	 * current selectedGroup.
	 */
	static void showGroupMenu(HotGroupActivity activity) {
		if (activity.resourceDialog == null) {
			activity.resourceDialog = new TextTableDialog(activity, (byte) 0);
			activity.resourceDialog.setDialogClickListener(activity.itemDialogListener);
			ActionItem[] menuItems = { new ActionItem(19, activity.getString(R.string.res_question_retransmit)),
					new ActionItem(20, activity.getString(R.string.net_resinfo_res_favorite)) };
			activity.resourceDialog.setMenuItems(menuItems);
		}
		activity.resourceDialog.setTitleText(activity.selectedGroup.getGroupName());
		activity.resourceDialog.show();
	}

	/**
	 * Same shape as retransmitGroup but keyed uid, with optype 0, the collect URL and code 20.
	 */
	public final void favoriteGroup() {
		List<Parameter> para = new ArrayList<Parameter>();
		para.add(new Parameter("uid", userId));
		para.add(new Parameter("resid", String.valueOf(selectedGroup.getGroupId())));
		para.add(new Parameter("shareid", ""));
		para.add(new Parameter("optype", "0"));
		para.add(new Parameter("type", "2"));
		String loadResultString = this.getResourcesMessage(R.string.please_wait);
		requestSender.requestWithDialogCode(ServerUrls.getCollectResManagerUrl(), para, true, loadResultString, 20);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relatives_layout);
		requestSender = new SupportRequester(this, this);
		groupStore = new UserGroupDao(this);
		app = (PangkerApplication) getApplication();
		// The user id is read once here and reused by every request.
		userId = app.getUserInfo().getUserId();

		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setOnClickListener(onClickListener);
		moreButton = (Button) findViewById(R.id.iv_more);
		moreButton.setOnClickListener(onClickListener);
		// Hidden, though its click listener stays attached.
		moreButton.setVisibility(View.GONE);

		titleView = (TextView) findViewById(R.id.mmtitle);
		titleView.setText("热门直播室");
		getCustomActionBar().setTitle("热门直播室");
		groupAdapter = new GroupListAdapter(this, groups);
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_contacts);
		pullRefreshList.setOnRefreshListener(refreshListener);
		listView = (ListView) pullRefreshList.getRefreshableView();
		listView.setAdapter(groupAdapter);
		// The controller is attached to the list and given its listener before init runs.
		pagingHelper = new LoadMoreController(this);
		pagingHelper.attachTo(listView);
		pagingHelper.setLoadMoreListener(pagingListener);
		pagingHelper.init();

		promptHelper = new EmptyView(this);
		promptHelper.attachTo(listView);
		// Shown until the first page response replaces it or the list fills.
		promptHelper.showEmpty(R.string.loading_recommend_res);
		listView.setOnItemClickListener(new HotGroupItemClickListener(this));
		listView.setOnItemLongClickListener(new HotGroupLongClickListener(this));
		loadHotGroups();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.base_title_menu, menu);
		menu.findItem(R.id.action_commend_type).setVisible(false);
		return true;
	}

	@Override
	public void uiCallBack(Object responseObj, int reqCode) {
		// Any failed response stops the spinner and shows the server-failure prompt, whatever the
		// request code.
		if (!HttpResponseStatus(responseObj)) {
			pullRefreshList.onRefreshComplete();
			promptHelper.showEmpty(R.string.to_server_fail);
			return;
		}
		BaseResult baseResult = null;
		switch (reqCode) {
		case 19:
			baseResult = JsonParser.fromJson(responseObj.toString(), BaseResult.class);
			if (baseResult == null) {
				showToast(R.string.to_server_fail);
			} else if (baseResult.getErrorCode() == 1 || baseResult.getErrorCode() == 0) {
				showToast(baseResult.getErrorMessage());
			} else {
				showToast(R.string.return_value_999);
			}
			break;
		case 20:
			baseResult = JsonParser.fromJson(responseObj.toString(), BaseResult.class);
			if (baseResult == null) {
				showToast(R.string.to_server_fail);
			} else {
				// On success the group is also saved locally as a UserGroup built from
				// selectedGroup, with numeric fields turned into strings and the flag set to 1.
				if (baseResult.errorCode == 1) {
					showToast(baseResult.getErrorMessage());
					UserGroup ug = new UserGroup();
					ug.setGroupId(String.valueOf(selectedGroup.getGroupSid()));
					ug.setGroupSid(String.valueOf(selectedGroup.getGroupSid()));
					ug.setGroupName(selectedGroup.getGroupName());
					ug.setUid(String.valueOf(selectedGroup.getUid()));
					ug.setGroupType(String.valueOf(selectedGroup.getGroupType()));
					ug.setCreateTime(selectedGroup.getCreateTime());
					ug.setGroupFlag(1);
					groupStore.addUserGroup(ug);
				} else if (baseResult.errorCode == 0) {
					showToast(baseResult.getErrorMessage());
				} else {
					showToast("收藏失败!");
				}
			}
			break;
		case 528:
			// The spinner is stopped only for page responses; the retransmit and favorite cases
			// use the request's wait dialog instead.
			pullRefreshList.onRefreshComplete();
			QueryGroupsResult queryGroups = JsonParser.fromJson(responseObj.toString(), QueryGroupsResult.class);
			if (queryGroups != null) {
				List<PangkerGroupInfo> groupList = queryGroups.getGroups();
				// With rows present, page zero replaces the list while later pages append. A new
				// conversion thread starts on just this page, then pageIndex advances.
				// onPageLoaded gets the shown and total counts, for example 20 of 35.
				if (queryGroups.getCount() > 0) {
					if (pageIndex == 0) {
						groupAdapter.setGroups(groupList);
						lbsGroups.clear();
					} else {
						groupAdapter.addGroups(groupList);
					}
					// The reference is replaced for each page; an earlier thread is not stopped
					// here.
					loadThread = null;
					loadThread = new GroupLbsConvertThread(this, groupList);
					loadThread.start();
					pageIndex++;
					pagingHelper.onPageLoaded(groupAdapter.getCount(), queryGroups.getTotalCount());
				} else {
					// An empty later page leaves the list and pageIndex unchanged.
					if (pageIndex == 0) {
						groupAdapter.setGroups(new ArrayList<PangkerGroupInfo>());
						promptHelper.showEmpty(R.drawable.emptylist_icon, "还没有热门直播室！");
					}
				}
			} else {
				// A response that fails to parse shows the server-failure prompt.
				promptHelper.showEmpty(R.string.to_server_fail);
			}
			break;
		default:
			break;
		}
	}

}
