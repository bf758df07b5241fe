/*
 * Shows the users the current account follows, fetched with the server's SearchAttents call, in
 * pages of twenty with a tap-to-load-more footer. attentions holds the server list. allUsers is
 * the working list after filtering or sorting, and shownCount says how many of its users the
 * adapter shows. A long press selects a user and opens the action menu, whose tags lead to
 * handleAction or to the request methods; uiCallBack then handles each reply by its code. The
 * screen registers as a listener with the API helper in onCreate and unregisters in onDestroy, and
 * every status change reloads the list from the server.
 */
package com.selsator.pangker.activity.contact;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.HomeActivity;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ContactsAddressAdapter;
import com.selsator.pangker.api.UserEventListener;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.dao.AttentionDaoImpl;
import com.selsator.pangker.dao.UserDaoImpl;
import com.selsator.pangker.entity.ContactGroup;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.LocationQueryCheckResult;
import com.selsator.pangker.server.response.SearchFansResult;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 我的关注人：服务器上的关注列表，分页显示、搜索、排序；备注、查看资料、移动分组、加为好友、取消关注。
 */
public class ContactAttentionActivity extends ActionBarPopActivity implements SupportCallback, UserEventListener {

	/**
	 * Number of users each tap on the footer adds to the list.
	 */
	private static final int PAGE_SIZE = 20;
	/**
	 * Request codes that uiCallBack uses to tell the replies apart: remark update, unfollow, list
	 * load and drift location check.
	 */
	private final int codeRemark = 1;
	private final int codeRemove = 2;
	private final int codeLoad = 3;
	private final int codeDrift = 4;

	private PullToRefreshListView refreshListView;
	ListView listView;
	private ContactsAddressAdapter adapter;
	private List<UserItem> allUsers = new ArrayList<UserItem>();
	/** 服务器上的关注人 (SearchAttents) */
	private List<UserItem> attentions = new ArrayList<UserItem>();
	/**
	 * Always between 0 and allUsers.size(), because loadNextPage caps it with Math.min.
	 */
	private int shownCount = 0;

	View footerView;
	View loadingView;
	TextView footerText;
	LoadMoreController searchHelper;
	String searchMode = "0";

	UserItem selectedUser;
	TextTableDialog actionDialog;
	List<ContactGroup> groupList;
	ContactGroup defaultGroup;
	ContactGroup selectedGroup;
	private Dialog groupDialog;
	private String remarkName;
	/**
	 * Receives message 11 from onUserItemChanged.
	 */
	private AttentionHandler handler = new AttentionHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_attention);
		getCustomActionBar().setTitle("我的关注");
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_members);
		refreshListView.setOnRefreshListener(new AttentionRefreshListener(this));
		listView = (ListView) refreshListView.getRefreshableView();
		LinearLayout footer = new LinearLayout(this);
		loadingView = new ProgressBar(this);
		loadingView.setVisibility(View.GONE);
		footerText = new TextView(this);
		footerText.setText(R.string.load_more);
		footer.addView(loadingView);
		footer.addView(footerText);
		footerView = footer;
		// Tapping the footer loads the next page.
		footerView.setOnClickListener(new AttentionLoadMoreListener(this));
		// The footer is added before setAdapter, as older Android versions require for ListView
		// footers.
		listView.addFooterView(footerView);
		searchHelper = new LoadMoreController(this);
		adapter = new ContactsAddressAdapter(this, new ArrayList<UserItem>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AttentionUserItemClickListener(this));
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Uses getItemAtPosition, so header and footer rows give non-UserItem objects and
				// are ignored. Returning true consumes the long press, so no normal click follows.
				Object item = parent.getItemAtPosition(position);
				if (item instanceof UserItem) {
					selectedUser = (UserItem) item;
					showActionDialog();
				}
				return true;
			}
		});
		findViewById(R.id.btn_group).setOnClickListener(new AttentionGroupClickListener(this));
		findViewById(R.id.btn_sort).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new PangkerDialog(null, ContactAttentionActivity.this).showItemsDialog("排序",
						new String[] { "按名字", "按关注时间" }, new AttentionSortDialogListener(ContactAttentionActivity.this));
			}
		});
		// Paired with removeListener in onDestroy.
		mApplication.getApiHelper().addListener(this);
		// attentions is still empty here, so the first page is empty until the SearchAttents reply
		// calls resetList and loadNextPage again.
		resetList();
		loadNextPage();
		loadAttentions();
	}

	/** 从服务器读取关注人 */
	final void loadAttentions() {
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("uid", mApplication.getUserId2()));
		paras.add(new Parameter("opuid", mApplication.getUserId2()));
		// The URL is the base URL plus the call name. No progress dialog is shown, and the reply
		// arrives with codeLoad.
		new SupportRequester(this, this).requestWithCode(ServerUrls.getBaseUrl() + "/SearchAttents", paras, codeLoad);
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so the helper stops calling this screen once it is
		// gone.
		mApplication.getApiHelper().removeListener(this);
		super.onDestroy();
	}

	final void showActionDialog() {
		if (actionDialog == null) {
			actionDialog = new TextTableDialog(this);
			actionDialog.setItemListener(new AttentionContextMenuListener(this));
		}
		actionDialog.setTitleText(selectedUser.getAvailableName());
		// Tags 256, 257, 258, 259, 265, 267 and 260 are paired with remark, profile, group,
		// friend, message, drift and unfollow. Of these, handleAction itself handles only 258, 265
		// and 267.
		actionDialog.replaceItems(new ActionItem[] { new ActionItem(256, getString(R.string.update_remark)),
				new ActionItem(257, "查看资料"), new ActionItem(258, "移动到分组"), new ActionItem(259, "加为好友"),
				new ActionItem(265, "发消息"), new ActionItem(267, "漂移到Ta身边"), new ActionItem(260, "取消关注") });
		actionDialog.show();
	}

	/** 重新显示读到的关注人，从第一页开始 */
	final void resetList() {
		// Works on a copy, so later filtering and sorting never change attentions.
		allUsers = new ArrayList<UserItem>(attentions);
		shownCount = 0;
		// Empties the adapter and ends the pull-to-refresh indicator. The caller must follow with
		// loadNextPage to show the first page.
		adapter.replaceUsers(new ArrayList<UserItem>());
		refreshListView.onRefreshComplete();
	}

	final boolean isAllLoaded() {
		return shownCount >= allUsers.size();
	}

	final void loadNextPage() {
		// With 45 users, shownCount goes 0, 20, 40, 45. At 45 isAllLoaded is true and the footer
		// switches to nomore_data.
		shownCount = Math.min(allUsers.size(), shownCount + PAGE_SIZE);
		// Copies the range, because subList is a view backed by allUsers, which a later sort
		// rearranges in place.
		adapter.replaceUsers(new ArrayList<UserItem>(allUsers.subList(0, shownCount)));
		footerText.setText(isAllLoaded() ? R.string.nomore_data : R.string.load_more);
		refreshListView.onRefreshComplete();
	}

	final void filterAttention(String query) {
		List<UserItem> found = new ArrayList<UserItem>();
		for (UserItem user : attentions) {
			// A blank query keeps everyone. Otherwise the match is a case-insensitive substring of
			// the available name, so "an" matches "Dana". Paging then restarts from the first
			// page.
			if (CommonUtil.isBlank(query) || user.getAvailableName().toLowerCase().contains(query.toLowerCase())) {
				found.add(user);
			}
		}
		allUsers = found;
		shownCount = 0;
		loadNextPage();
	}

	final void showUserDetail(UserItem user) {
		Intent intent = new Intent(this, UserWebSideActivity.class);
		intent.putExtra("userid", user.getUserId());
		intent.putExtra("username", user.getAvailableName());
		intent.putExtra("usersign", user.getSign() != null ? user.getSign() : "");
		startActivity(intent);
	}

	final void handleAction(int action) {
		switch (action) {
		case 258:
			ListView groupView = new ListView(this);
			TextView header = new TextView(this);
			header.setText("选择分组");
			groupView.addHeaderView(header);
			// groupList must be set before tag 258 arrives. The header takes list position 0, so
			// group rows sit one position after their index in groupList.
			groupView.setAdapter(new ArrayAdapter<ContactGroup>(this, android.R.layout.simple_list_item_1, groupList) {
				@Override
				public View getView(int position, View convertView, android.view.ViewGroup parent) {
					TextView view = (TextView) super.getView(position, convertView, parent);
					view.setText(getItem(position).getName());
					return view;
				}
			});
			groupView.setOnItemClickListener(new AttentionGroupItemClickListener(this));
			groupDialog = new Dialog(this);
			groupDialog.setContentView(groupView);
			groupDialog.show();
			break;
		case 261:
			// Sorts allUsers in place by the pinyin header of each available name. attentions
			// stays in server order, and paging restarts at the first page.
			Collections.sort(allUsers, new Comparator<UserItem>() {
				@Override
				public int compare(UserItem u1, UserItem u2) {
					return CommonUtil.getPinyinHeader(u1.getAvailableName()).compareTo(
							CommonUtil.getPinyinHeader(u2.getAvailableName()));
				}
			});
			shownCount = 0;
			loadNextPage();
			break;
		case 262:
			// Goes back to server order by rebuilding allUsers from attentions.
			searchMode = "0";
			resetList();
			loadNextPage();
			break;
		case 265:
			Intent intent = new Intent(this, MsgTalkActivity.class);
			intent.putExtra("userid", selectedUser.getUserId());
			intent.putExtra("username", selectedUser.getAvailableName());
			intent.putExtra("usersign", selectedUser.getSign() != null ? selectedUser.getSign() : "");
			// Closes any open chat screens before starting the new one, so only one chat screen is
			// on the stack.
			mApplication.getActivityStackManager().finishActivities(MsgTalkActivity.class);
			startActivity(intent);
			break;
		case 267:
			List<Parameter> driftParas = new ArrayList<Parameter>();
			// uid is the followed user and visituid the current account. The reply arrives with
			// codeDrift and is checked before any drift starts.
			driftParas.add(new Parameter("uid", selectedUser.getUserId()));
			driftParas.add(new Parameter("visituid", mApplication.getUserId2()));
			driftParas.add(new Parameter("optype", "2"));
			new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getLocationCheckUrl(), driftParas, true,
					"权限校验中...", codeDrift);
			break;
		default:
			break;
		}
	}

	/** 把选中的关注人移到 selectedGroup */
	final void selectGroup(int position) {
		// Stores the relation locally with the selected group's id. No server request is sent, and
		// selectedGroup must already be set by the caller.
		new AttentionDaoImpl(this).addRelation(selectedUser, selectedGroup.getGid());
		// Adds the user to the in-memory group only if it is not already there, so repeated moves
		// leave no duplicates.
		if (!selectedGroup.userItemIsExist(selectedUser.getUserId())) {
			selectedGroup.addUserItem(selectedUser);
		}
		if (groupDialog != null) {
			groupDialog.dismiss();
		}
		showToast("已移动到分组" + selectedGroup.getName());
	}

	final void updateRemark(String remark) {
		// Kept until the server confirms, then applied to selectedUser in uiCallBack.
		remarkName = remark;
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("userid", mApplication.getUserId2()));
		paras.add(new Parameter("relationuserid", selectedUser.getUserId()));
		paras.add(new Parameter("remarkname", remark));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getRemarkNameUrl(), paras, true,
				getString(R.string.requesting), codeRemark);
	}

	final void removeAttention(String userId) {
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("userid", mApplication.getUserId2()));
		paras.add(new Parameter("appuserid", mApplication.getUserId2()));
		paras.add(new Parameter("relationuserid", userId));
		// Type "0" on the attention-manager call removes the follow.
		paras.add(new Parameter("type", "0"));
		new SupportRequester(this, this).requestWithDialogCode(ServerUrls.getAttentManagerUrl(), paras, true,
				getString(R.string.requesting), codeRemove);
	}

	@Override
	public void uiCallBack(Object obj, int code) {
		if (!HttpResponseStatus(obj)) {
			return;
		}
		if (code == codeLoad) {
			SearchFansResult found = JsonParser.fromJson(obj.toString(), SearchFansResult.class);
			if (found != null && found.isSuccess() && found.getUsers() != null) {
				// Replaces attentions and restarts paging from the first page, which also discards
				// any filter or sort in effect.
				attentions = found.getUsers();
				resetList();
				loadNextPage();
			}
			return;
		}
		if (code == codeDrift) {
			LocationQueryCheckResult checkResult = JsonParser.fromJson(obj.toString(), LocationQueryCheckResult.class);
			// The drift starts only when the reply parses, its error code is 1 and both
			// coordinates are non-blank. Each failed step shows its own toast.
			if (checkResult == null) {
				showToast(R.string.return_value_999);
			} else if (checkResult.getErrorCode() != 1) {
				showToast(checkResult.getErrorMessage());
			} else if (CommonUtil.isBlank(checkResult.getLat()) || CommonUtil.isBlank(checkResult.getLon())) {
				showToast("漂移失败");
			} else {
				// 开始漂移，同好友列表的漂移
				mApplication.setLocateType(1);
				showToast("漂移成功!");
				mApplication.setDriftUser(selectedUser);
				// Message 9104 is dispatched to both the main and the home screen before the
				// location is stored.
				Message msg = new Message();
				msg.what = 9104;
				mApplication.getApiManager().dispatchMessage(MainActivity.class.getName(), msg);
				mApplication.getApiManager().dispatchMessage(HomeActivity.class.getName(), msg);
				// Location is built with longitude first, then latitude, both parsed from the
				// reply's strings.
				mApplication.setUnicomLocation(new Location(Double.valueOf(checkResult.getLon()), Double
						.valueOf(checkResult.getLat())));
				// The service receives DRIFT_START in its SERVICE_INTENT extra.
				Intent serviceIntent = new Intent(this, PangkerService.class);
				serviceIntent.putExtra("SERVICE_INTENT", "DRIFT_START");
				startService(serviceIntent);
			}
			return;
		}
		BaseResult result = JsonParser.fromJson(obj.toString(), BaseResult.class);
		if (result == null) {
			showToast(R.string.operate_fail);
			return;
		}
		// The server's message is shown for both success and failure.
		showToast(result.getErrorMessage());
		if (!result.isSuccess()) {
			return;
		}
		if (code == codeRemark) {
			// The remark is applied to the in-memory user, saved to the local user store and
			// redrawn, only after the server accepted it.
			selectedUser.setrName(remarkName);
			new UserDaoImpl(this).updateUser(selectedUser);
			adapter.notifyDataSetChanged();
		} else if (code == codeRemove) {
			// The user is removed from attentions, allUsers and the adapter, so a later filter or
			// reset cannot bring them back. The chat-server delattent notice is sent only while
			// logged in.
			attentions.remove(selectedUser);
			OpenfireManager manager = mApplication.getOpenfireManager();
			if (manager != null && manager.isLoggedIn()) {
				manager.sendBusiness(mApplication.getUserId2(), selectedUser.getUserId(),
						OpenfireManager.BusinessType.delattent);
			}
			allUsers.remove(selectedUser);
			adapter.removeUser(selectedUser);
		}
	}

	@Override
	public void onStatusChanged(int status) {
		// Posted to the UI thread so the request always starts there. The status value is ignored;
		// every change triggers a full reload.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadAttentions();
			}
		});
	}

	@Override
	public void onUserItemChanged(UserItem item) {
		handler.sendEmptyMessage(11);
	}

	@Override
	public void onRefresh() {
		// A refresh reloads through the same path as a status change.
		onStatusChanged(10);
	}
}
