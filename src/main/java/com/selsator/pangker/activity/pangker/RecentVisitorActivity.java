/*
 * Shows a paged list of the users who recently visited another user's profile; that user arrives
 * as the "lookUser" extra. onCreate wires a pull-to-refresh list, a load-more footer and an empty
 * view, then calls loadVisitors for the first page. loadVisitors posts one request per page, and
 * uiCallBack either replaces or extends the adapter and advances pageIndex. The listener objects
 * get the activity itself, and the static helpers resetPageIndex and openUserWebSide take it as a
 * parameter.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.ContactsAdapter2;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.SearchUnderUsersResult;
import com.selsator.pangker.server.response.SimpleUserInfo;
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
 * 
 * @TODO 用户最近访客
 * 
 * 
 */
public class RecentVisitorActivity extends ActionBarPopActivity implements SupportCallback {

	private PullToRefreshListView refreshListView;
	private ListView listView;
	private ContactsAdapter2 adapter;
	private List<SimpleUserInfo> users;
	private LoadMoreController loadHelper;
	private EmptyView emptyViewHelper;
	private SupportRequester serverRequest;

	String currentUserId = "";
	/**
	 * Zero-based number of the next page to fetch; 0 means the next reply replaces the list rather
	 * than appending to it.
	 */
	int pageIndex = 0;
	private UserItem visitedUser = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_speak_list);
		getCustomActionBar().setTitle("TA的最近访客");

		// Sent as opUid, the viewer, while visitedUser supplies uid, the profile owner.
		currentUserId = mApplication.getUserId2();
		serverRequest = new SupportRequester(this, this);
		// Must be present in the intent, because loadVisitors reads its user id without a null
		// check.
		visitedUser = (UserItem) getIntent().getSerializableExtra("lookUser");

		refreshListView = (PullToRefreshListView) this.findViewById(R.id.my_speak_list);
		refreshListView.setOnRefreshListener(refreshListener);

		listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(itemClickListener);
		users = new ArrayList<SimpleUserInfo>();
		adapter = new ContactsAdapter2(this, users);
		listView.setAdapter(adapter);

		loadHelper = new LoadMoreController(this);
		loadHelper.attachTo(listView);
		loadHelper.setLoadMoreListener(loadMoreListener);
		loadHelper.reset();

		emptyViewHelper = new EmptyView(this);
		emptyViewHelper.attachTo(listView);
		loadVisitors();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.speak_info_menu, menu);
		menu.findItem(R.id.speak_info_action_menu).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Builds the page request from pageIndex; the reply comes back through uiCallBack.
	 */
	final void loadVisitors() {
		List<Parameter> list = new ArrayList<Parameter>();
		list.add(new Parameter("appid", "10000"));
		list.add(new Parameter("opUid", currentUserId));
		list.add(new Parameter("uid", visitedUser.getUserId()));
		// The limit is "offset,count" with pages of 15; for example, pageIndex 2 gives "30,15".
		list.add(new Parameter("limit", pageIndex * 15 + "," + 15));
		serverRequest.request(ServerUrls.getQueryRecentVisitorUrl(), list);
		// Only the first page shows the pull-down spinner; later pages rely on the load-more
		// footer.
		if (pageIndex == 0) {
			refreshListView.setRefreshing();

		}
	}

	static void resetPageIndex(RecentVisitorActivity activity) {
		activity.pageIndex = 0;
	}

	// 打开访客的个人主页
	static void openUserWebSide(RecentVisitorActivity activity, SimpleUserInfo info) {
		Intent intent = new Intent(activity, UserWebSideActivity.class);
		intent.putExtra("userid", info.getUserId());
		intent.putExtra("username", info.getUserName());
		intent.putExtra("usersign", info.getSign());
		activity.startActivity(intent);
	}

	@Override
	public void uiCallBack(Object responseObj, int requestCode) {
		// Stops the spinner before any check, so it also ends when the request failed.
		refreshListView.onRefreshComplete();
		// A bad HTTP status only shows the no-network hint and returns, so the reply is never
		// handed to the JSON parser below.
		if (!HttpResponseStatus(responseObj)) {
			emptyViewHelper.showEmpty(R.string.no_network);
			return;
		}

		SearchUnderUsersResult result = JsonParser.fromJson(responseObj.toString(), SearchUnderUsersResult.class);
		if (result != null && result.getErrorCode() == 1) {
			List<SimpleUserInfo> userInfos = result.getUsers();
			if (userInfos == null || userInfos.size() == 0) {
				// An empty later page leaves the rows already shown; only an empty first page
				// clears the list and shows the no-visitors hint.
				if (pageIndex == 0) {
					adapter.setContacts(new ArrayList<SimpleUserInfo>());
					emptyViewHelper.showEmpty(R.drawable.emptylist_icon, "TA还没有访客！");
				}
			}

			else {
				if (pageIndex == 0) {
					adapter.setContacts(userInfos);
				} else
					adapter.addContacts(userInfos);

				// Advances only after a non-empty page, so an empty reply makes the next load ask
				// for the same offset again.
				pageIndex++;
				// Compares rows shown with the server's sumCount to decide whether more can be
				// loaded.
				loadHelper.updateLoadState(adapter.getCount(), result.getSumCount());
			}
		} else if (result != null && result.getErrorCode() == 0) {
			showToast(result.getErrorMessage());
		} else {
			emptyViewHelper.showEmpty(R.string.return_value_999);
			showToast(R.string.return_value_999);
		}
	}

	private PullRefreshListener<ListView> refreshListener = new RecentVisitorRefreshListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new RecentVisitorItemClickListener(this);

	private LoadMoreListener loadMoreListener = new RecentVisitorCallback(this);
}
