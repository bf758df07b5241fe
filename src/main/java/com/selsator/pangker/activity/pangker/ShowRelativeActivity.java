/*
 * Shows the user's relatives from the application-held list and offers chat, avatar refresh,
 * management and adding through the action bar. onResume always reloads the adapter from
 * mApplication.getRelatives. A pull-down refresh fetches the list from the server, stores it in
 * SqliteTraceDao, gives each user a pinyin initial and publishes it to the application before
 * reloading. Row taps, avatar taps and refreshes are handled by listener objects that get the
 * activity. The static helpers refreshRelatives and openChat take it as a parameter.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.ContactSelectActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.api.MessageDispatcher;
import com.selsator.pangker.data.UserItemStore;
import com.selsator.pangker.dao.SqliteTraceDao;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.SearchRelativeResult;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshHeaderListView;
import com.selsator.pangker.ui.indices.StickyListHeadersListView;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 
 * @TODO 亲友圈界面
 * 
 */
public class ShowRelativeActivity extends ActionBarPopActivity implements SupportCallback {

	PullToRefreshHeaderListView refreshListView;
	private StickyListHeadersListView contactListView;
	private EmptyView emptyViewHelper;
	private LoadMoreController loadHelper;
	private RelativeUserAdapter groupAdapter;

	/**
	 * Request code matched in uiCallBack; avatarRequestCode is matched in onActivityResult.
	 */
	private final int searchCode = 0x01;
	private final int avatarRequestCode = 275;// 图像

	/**
	 * avatarView is read in onActivityResult, and its tag must hold a UserItem.
	 */
	UserItem currentUser;
	ImageView avatarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_relative_layout);
		relativeStore = new SqliteTraceDao(this);
		apiManager = mApplication.getApiManager();
		getCustomActionBar().setTitle("亲友组");

		refreshListView = (PullToRefreshHeaderListView) findViewById(R.id.pull_refresh_list_contacts);
		refreshListView.setOnRefreshListener(refreshListener);
		contactListView = (StickyListHeadersListView) refreshListView.getRefreshableView();
		contactListView.setOnItemClickListener(itemClickListener);

		loadHelper = new LoadMoreController(this);
		loadHelper.reset();
		loadHelper.attachTo(contactListView);
		groupAdapter = new RelativeUserAdapter(this, this, new ArrayList<UserItem>());
		groupAdapter.setItemClickListener(clickListener);
		contactListView.setAdapter(groupAdapter);

		emptyViewHelper = new EmptyView(this);
		emptyViewHelper.attachTo(contactListView);
		emptyViewHelper.showEmpty(R.drawable.emptylist_icon, "您还没有亲友，快去添加一些亲友吧！如果没有正确显示您的亲友组，可尝试下拉刷新");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.relatives_circle_actionbar, menu);
		// The invite-meeting item is inflated but always hidden on this screen.
		menu.findItem(R.id.relatives_circle_action_invitemeetting).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.relatives_circle_action_manager:
			startActivity(new Intent(this, RelativesManagerActivity.class));
			break;
		// Opens the contact picker with INTENT_SELECT 1, the same value RelativesManagerActivity
		// uses for adding a relative.
		case R.id.relatives_circle_action_add:
			Intent addIntent = new Intent(this, ContactSelectActivity.class);
			addIntent.putExtra("INTENT_SELECT", 1);
			startActivity(addIntent);
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume shows changes that other screens made to the application list
		// while this one was hidden.
		loadRelatives();
	}

	// 加载亲友组到界面显示
	private void loadRelatives() {
		// Reads only the application's list; server data reaches it through refreshRelatives and
		// uiCallBack.
		groupAdapter.setItems(mApplication.getRelatives());
	}

	static void refreshRelatives(ShowRelativeActivity activity) {
		SupportRequester request = new SupportRequester(activity, activity);
		List<Parameter> parames = new ArrayList<Parameter>();
		parames.add(new Parameter("appid", "10000"));
		parames.add(new Parameter("uid", activity.mApplication.getUserId2()));
		request.requestWithCode(ServerUrls.getSearchRelativeUrl(), parames, activity.searchCode);
		activity.refreshListView.setRefreshing();
	}

	// 打开与该亲友的聊天界面
	static void openChat(ShowRelativeActivity activity, UserItem user) {
		Intent intent = new Intent();
		intent.putExtra("userid", user.getUserId());
		// Shows the relative's rName when set, otherwise the user name.
		intent.putExtra("username", user.getrName() != null ? user.getrName() : user.getUserName());
		intent.putExtra("usersign", user.getSign());
		intent.putExtra("state_key", user.getState());
		intent.setClass(activity, MsgTalkActivity.class);
		// Has the stack manager finish MsgTalkActivity instances before launching the new chat.
		activity.mApplication.getActivityStackManager().finishActivities(MsgTalkActivity.class);
		activity.launch(intent, activity);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the avatar only when the result is OK and a tapped avatar view is recorded; its
		// UserItem tag supplies the user id.
		if (requestCode == avatarRequestCode && resultCode == RESULT_OK) {
			if (avatarView != null)
				loadUserIcon(((UserItem) avatarView.getTag()).getUserId(), avatarView);
		}
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		// Stops the spinner before the status check, so failed requests also end it.
		refreshListView.onRefreshComplete();
		if (!HttpResponseStatus(response))
			return;

		if (requestCode == searchCode) {
			SearchRelativeResult searchResult = JsonParser.fromJson(response.toString(), SearchRelativeResult.class);
			// A non-empty list replaces the stored users and, after each gets a pinyin initial,
			// becomes the application's list, which loadRelatives then shows.
			if (searchResult != null && searchResult.errorCode == 1) {
				if (searchResult.getUsers() != null && searchResult.getUsers().size() > 0) {
					List<UserItem> users = searchResult.getUsers();
					relativeStore.replaceUserItems(users);
					for (UserItem user : users) {
						user.setPinyinHeader(CommonUtil.getPinyinInitial(user.getAvailableName()));
					}
					mApplication.setRelatives(users);
					loadRelatives();
				} else
					emptyViewHelper.showEmpty(R.string.no_relatives_prompt);

			} else {
				// A failed search shows the add-relatives hint, but a reply that did not parse
				// ends with the generic return-value text instead.
				String hintString = "您还没有亲友，快去添加一些亲友吧！如果没有正确显示您的亲友组，可尝试下拉刷新";
				emptyViewHelper.showEmpty(R.drawable.emptylist_icon, hintString);
				if (searchResult != null)
					emptyViewHelper.showEmpty(R.drawable.emptylist_icon, hintString);
				else
					emptyViewHelper.showEmpty(R.string.return_value_999);
			}
		}
	}

	private PullRefreshListener<ListView> refreshListener = new ShowRelativeRefreshListener(this);

	private UserItemStore relativeStore;
	private MessageDispatcher apiManager;

	private AdapterView.OnItemClickListener itemClickListener = new ShowRelativeItemClickListener(this);

	private View.OnClickListener clickListener = new ShowRelativeAvatarClickListener(this);

}
