/*
 * Shows people near the device's location in a pull-to-refresh list, filtered by sex or limited to
 * nearby friends, and lets the user add a friend or follow or unfollow someone from a context
 * menu. onCreate reads the saved filter and shows any cached JSON reply from preferences at once,
 * then sends a fresh request. Every network reply arrives in uiCallBack, which dispatches on the
 * request code. Paging state is shared by createPageLimit, commitOffset and hideLoadMore: a
 * request records the next offset, that offset is applied only after a non-empty page, and a reset
 * goes back to the first page.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.UserInfoEditActivity;
import com.selsator.pangker.activity.contact.ContactAttentionActivity;
import com.selsator.pangker.activity.resource.ResSearchActivity;
import com.selsator.pangker.adapter.NearUserGridAdapter;
import com.selsator.pangker.adapter.NearUserListAdapter;
import com.selsator.pangker.api.ListenerManager;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.data.UserRelationDao;
import com.selsator.pangker.data.WorldRolesStore;
import com.selsator.pangker.dao.AttentionDaoImpl;
import com.selsator.pangker.dao.UserDaoImpl;
import com.selsator.pangker.dao.WorldRoleDaoImpl;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.index.IndexResponse;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.SearchFansResult;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FollowCounter;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class NearUserActivity extends ResSearchActivity implements SupportCallback {
	/**
	 * Request code for the paged nearby-user search. 0X100 is 256, just below the 257–261 codes
	 * declared further down, so uiCallBack can tell the replies apart.
	 */
	private static int PAGE_SIZE_REQUEST = 0X100;

	private SupportRequester requestHelper2;// 用于网络请求Helper，异步请求返回结果

	private PreferenceStore prefs;
	private ListenerManager apiManager;// 共用的操作监听

	private FollowCounter userCache;// 关注者记数器
	private String currentUserId;// 当前用户id

	/**
	 * Persisted under "user_key" and read back in onCreate. It decides the title, which loader
	 * runs and which empty prompt is shown.
	 */
	String sexFilter;// 性别过滤，0是男,1是女,2是好友,""是全部
	private ListView listView;
	private PullToRefreshListView pullListView;// 列表

	private EmptyView promptHelper;// 列表view为空时的提示helper
	private List<UserItem> userList = new ArrayList<UserItem>();// 数据列表
	/**
	 * A page held back by uiCallBack until the matching reply arrives; it is appended to the
	 * adapter when the flag below is already 1.
	 */
	private List<UserItem> pendingUsers;
	/**
	 * Toggled between 0 and 1 by uiCallBack; the sex filter options reset it to 0 before
	 * reloading.
	 */
	int pendingPageFlag = 0;
	
	private NearUserListAdapter nearUserAdapter;// 数据适配器，listview展示数据的填充
	private NearUserGridAdapter friendAdapter;// 数据适配器，griview展示数据的填充
	/**
	 * Chooses which adapter receives data in onCreate and uiCallBack: 0 sends it to
	 * nearUserAdapter, 1 to friendAdapter.
	 */
	private int listMode = 0; // listMode表示浏览模式，0是列表，1是网格

	private WorldRolesStore relationDao;
	private UserRelationDao contactDao;

	private UserInfoDao attentionDao;

	private UserItem selectedUser;// 选定的条目
	/**
	 * The constants 257–261 act as context menu item ids. 259–261 also travel as network request
	 * codes, so uiCallBack can recognise the follow replies.
	 */
	private final int requestEditInfo = 257;// 请求代码，编辑用户信息
	private final int requestNearFriends = 258;// 请求代码，附近好友

	private final int requestAddFriend = 259;// 请求代码，添加到好友

	private final int requestAddAttent = 260;// 请求代码，添加关注
	private final int requestCancelAttent = 261;// 请求代码，取消关注

	private final int PAGE_SIZE = 15;// 每页条数

	/**
	 * Offset of the page to request next. It starts at 0, so the first request asks for "0,15";
	 * after commitOffset it is 15 and the next request asks for "15,15".
	 */
	private int pageOffset2 = 0;// 记录起始位置请求网络，每次请求网络后增加,默认为0

	private MenuItem secondMenuItem;

	/**
	 * Both cache keys are built in onCreate by joining a prefix, the user id and the world id.
	 */
	private String friendsCacheKey;// 附近好友缓存数据KEY
	private String usersCacheKey;// 附近的人缓存数据的KEY
	
	/**
	 * Filled in by createPageLimit and copied into pageOffset2 only by commitOffset.
	 */
	private int nextPageOffset = 0; //用于记录下一页pageOffset

	/**
	 * Posts a follow change for relationUserId, sending the current user as both userid and
	 * appuserid. attentType "1" adds a follow and "0" cancels it. requestCode comes back in
	 * uiCallBack, which decides from it whether to mark the user as followed or not.
	 */
	private void requestAttent(String relationUserId, String attentType,
			int requestCode) {
		List<Parameter> parameters = new ArrayList<Parameter>();

		parameters.add(new Parameter("userid", currentUserId));
		parameters.add(new Parameter("appuserid", currentUserId));
		parameters.add(new Parameter("relationuserid", relationUserId));
		parameters.add(new Parameter("groupid", ""));
		parameters.add(new Parameter("type", "1"));
		parameters.add(new Parameter("attentType", attentType));// 1为增加关注 0为取消关注
		requestHelper2.requestWithCode(ServerUrls.getAttentManagerUrl(),
				parameters, requestCode);
	}

	private String title = "";
	private WorldInfo worldInfo = null;

	/**
	 * 刷新标题,自定义ActionBar
	 */
	private void refreshTitle() {
		if (sexFilter.equals("1")) {
			getCustomActionBar().setTitleText(title + "(\u5973)");
		} else if (sexFilter.equals("0")) {
			getCustomActionBar().setTitleText(title + "(\u7537)");
		} else if (sexFilter.equals("2")) {
			getCustomActionBar().setTitleText("\u9644\u8fd1\u597d\u53cb");
		} else if (sexFilter.equals("")) {
			getCustomActionBar().setTitleText(title);
		}
		((TextView) findViewById(R.id.mmtitle)).setText(getActionBar().getTitle());
	}

	@Override
	public final void hideLoadMore(){
		super.hideLoadMore();
		pageOffset2 = 0;
		loading = false;
	}
	/**
	 * Builds and sends the search with location as "lon,lat", the distance range, the sex filter
	 * (null becomes ""), ages 0 to 100, online users and the page limit. worldKey is added only
	 * when the screen was opened from a world.
	 */
	public final void loadUsers(String sex, boolean showLoading) {
		// 列表已满一页时显示加载缓冲布局
		if (nearUserAdapter.getCount() >= PAGE_SIZE) {
			// The footer progress appears only once at least 15 rows are shown, that is, when a
			// full page is already in the list.
			showLoadProgress(true);
		}
		loading = true;// 设置请求状态
		
		// 设置请求发送参数，进行请求
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", currentUserId));
		parameters.add(new Parameter("location", getLongitudeText() + ","
				+ getLatitudeText()));
		parameters.add(distanceRangeParam());
		parameters.add(new Parameter("sex", sex == null ? "" : sex));
		parameters.add(new Parameter("agelimit", "0,100"));
		parameters.add(new Parameter("online", "1"));
		parameters.add(createPageLimit());
		parameters.add(new Parameter("usertype", "0"));
		if (worldInfo != null) {
			parameters.add(new Parameter("worldKey", String.valueOf(worldInfo.getId())));
		}
		
		// The pull indicator is shown only for a first-page load that asks for it. The cached path
		// in onCreate passes false so the cached rows stay visible without the indicator.
		if (pageOffset2==0 && showLoading) {
			pullListView.setRefreshing();// 显示下拉刷新
		}
		requestHelper2.requestWithCode(ServerUrls.getUserSearchUrl(), parameters,
				PAGE_SIZE_REQUEST);
	}

	/**
	 * Requests nearby friends in one unpaged call, with longitude and latitude sent as separate
	 * parameters and the range as a number.
	 */
	public final void loadNearFriends(boolean showLoading) {
		if (showLoading) {
			pullListView.setRefreshing();// 显示下拉刷新
		}
		// 设置请求发送参数，进行请求
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", currentUserId));
		parameters.add(new Parameter("lon", getLongitudeText()));
		parameters.add(new Parameter("lat", getLatitudeText()));
		if (worldInfo != null) {
			parameters.add(new Parameter("worldKey", String.valueOf(worldInfo.getId())));
		}
		parameters.add(new Parameter("range", String.valueOf(distanceRange)));

		loading = true;// 设置请求状态
		requestHelper2.requestWithCode(ServerUrls.getSearchNearFriendsUrl(), parameters,
				requestNearFriends);
	}
	
	/**
	 * Resets to the first page and reloads through the paged user search using the current filter.
	 */
	protected final void reloadData() {
		hideLoadMore();
		loadUsers(sexFilter, true);
	}

	/**
	 * 列表刷新回调
	 */
	PullRefreshListener<ListView> pullListener = new NearUserRefreshListener(this);

	/**
	 * 分页参数，同时记录下一页起始位置
	 */
	@Override
	protected final Parameter createPageLimit() {
		// Example: with pageOffset2 at 15 this returns "15,15" and records 30. The offset itself
		// is not advanced here, so a failed request leaves the same page to be asked for again.
		nextPageOffset = pageOffset2+PAGE_SIZE;
		// limit=pageOffset,PAGE_SIZE
		return new Parameter("limit", pageOffset2 + "," + PAGE_SIZE);
	}
	
	@Override
	public final void commitOffset() {
		pageOffset2 = nextPageOffset;
	}

	/**
	 * 上下文菜单选项被选择回调
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Only group 0 items are handled. Their ids are the request code constants, which is why
		// the constants can serve as case labels.
		if (item.getGroupId() == 0) {
			switch (item.getItemId()) {
			case requestEditInfo: {// 请求编辑用户信息
				Intent intent = new Intent();
				intent.putExtra("userid", selectedUser.getUserId());
				intent.putExtra("userName", selectedUser.getUserName());
				intent.putExtra("userSign", selectedUser.getUserId());
				intent.setClass(this, UserInfoEditActivity.class);
				startActivity(intent);
				break;
			}
			case requestAddFriend: { // 请求加他(她)为好友
				// The selected id is trimmed before it is compared with the current user, so an id
				// with surrounding spaces still counts as the user themself.
				if (!selectedUser.getUserId().trim().equals(currentUserId)) {
					// 如果是自己的好友
					if (mApplication.isFriend(selectedUser.getUserId())) {
						showToast("\u4ed6(\u5979)\u5df2\u7ecf\u662f\u60a8\u7684\u597d\u53cb\u4e86\uff01");
						break;
					}
					// 如果用户在黑名单中存在
					if (mApplication.isInBlockedList(selectedUser.getUserId())) {
						showToast(R.string.toast_blacklist_exist);
						break;
					}

					OpenfireManager openfireManager = mApplication.getOpenfireManager();
					if (openfireManager.isLoggedIn()) {
						if (openfireManager.startSubscribeTask(
								selectedUser.getUserId(),
								selectedUser.getUserName())) {
							showToast("\u5df2\u7ecf\u7533\u8bf7\u6dfb\u52a0\u5bf9\u65b9\u4e3a\u597d\u53cb\uff0c\u8bf7\u7b49\u5f85\u5bf9\u65b9\u786e\u8ba4\uff01");
						} else {
							showToast("\u7533\u8bf7\u6dfb\u52a0\u597d\u53cb\u5931\u8d25\uff01");
						}
					} else {
						showToast(R.string.not_logged_cannot_operating);
					}
				} else {
					showToast(R.string.can_not_addfriend_self);
				}
				break;
			}
			case requestAddAttent: {// 请求添加关注
				if (!selectedUser.getUserId().trim().equals(currentUserId)) {
					// 如果用户在黑名单中存在
					if (mApplication.isInBlockedList(selectedUser.getUserId())) {
						showToast(R.string.toast_blacklist_exist);
						break;
					}
					// The request code is passed along so that uiCallBack sets the local follow
					// flag when the reply arrives.
					requestAttent(selectedUser.getUserId(), "1",
							requestAddAttent);
				} else {
					showToast(R.string.can_not_addattend_self);
				}
				break;
			}
			case requestCancelAttent: {// 请求取消关注
				if (!selectedUser.getUserId().trim().equals(currentUserId)) {
					// 如果用户在黑名单中存在
					if (mApplication.isInBlockedList(selectedUser.getUserId())) {
						showToast(R.string.toast_blacklist_exist);
						break;
					}
					requestAttent(selectedUser.getUserId(), "0",
							requestCancelAttent);
				} else {
					showToast(R.string.can_not_addattend_self);
				}
				break;
			}
			default:
				break;
			}
		}
		// Every selection still reaches the superclass after local handling.
		return super.onContextItemSelected(item);
	}

	/**
	 * Activity创建回调
	 * 
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relatives_layout);

		prefs = new PreferenceStore(NearUserActivity.this);
		// The saved filter defaults to "", meaning everyone, so sexFilter is never null after this
		// line.
		sexFilter = prefs.getString("user_key", "");

		// worldInfo is set only when "type_from" is true. It controls the worldKey parameter and
		// whether the title comes from the intent's "title" extra.
		boolean type = this.getIntent().getBooleanExtra("type_from", false);
		if (type) {
			worldInfo = mApplication.getWorldInfo();
		}

		currentUserId = mApplication.getUserId2();// 获取当前用户id

		requestHelper2 = new SupportRequester(this, this);

		contactDao = new AttentionDaoImpl(NearUserActivity.this);
		attentionDao = new UserDaoImpl(NearUserActivity.this);
		relationDao = new WorldRoleDaoImpl(NearUserActivity.this);
		apiManager = mApplication.getApiHelper();// 获取公共监听
		userCache = new FollowCounter(NearUserActivity.this, currentUserId);// 关注计数器
		
		// 刷新标题栏
		if (worldInfo != null) {
			title = getIntent().getStringExtra("title");
		} else {
			title = "\u9644\u8fd1\u7684\u4eba";
		}
		getCustomActionBar().setTitleText(title);
		findViewById(R.id.iv_more).setVisibility(View.GONE);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		pullListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_contacts);
		pullListView.setOnRefreshListener(pullListener);
		pullListView.setTag("pk_near_users");
		listView = (ListView) pullListView.getRefreshableView();// 获取列表
		addLoadMoreFooter(listView);
		footerView.setOnClickListener(new NearUserLoadMoreClickListener(NearUserActivity.this));
		
		promptHelper = new EmptyView(NearUserActivity.this);
		promptHelper.attachTo(listView);// 设置emptyview

		refreshTitle();

		// 初始化listview
		nearUserAdapter = new NearUserListAdapter(NearUserActivity.this, userList);

		// Roles are looked up with the application's world id, whether or not the screen was
		// opened from a world.
		nearUserAdapter.setRoles(relationDao.getWorldRolesList(String
				.valueOf(mApplication.getWorldInfo().getId())));// 设置角色
		listView.setAdapter(nearUserAdapter);
		nearUserAdapter.notifyDataSetChanged();

		friendsCacheKey = "KEY_CACHE_NEARFRIEND"
				+ mApplication.getUserInfo().getUserId() + mApplication.getWorldInfo().getId();

		usersCacheKey = "KEY_CACHE_NEARUSER" + mApplication.getUserInfo().getUserId()
				+ mApplication.getWorldInfo().getId();

		// With the friends filter, any cached friends reply is shown first and a fresh request
		// follows. Otherwise a cached search reply is shown and refreshed without the pull
		// indicator, and with no cache the load runs with the indicator.
		if (sexFilter.equals("2")) {
			hideLoadMore();
			String json = prefs.getString(friendsCacheKey, "");
			if (CommonUtil.isBlank(json)) {
				loadNearFriends(true);
			} else {
				userList = ((SearchFansResult) JsonParser
						.fromJson(json, SearchFansResult.class))
						.getUsers();

				if (listMode == 0) {
					nearUserAdapter.setUsers(userList);
					nearUserAdapter.notifyDataSetChanged();
				} else if (listMode == 1) {
					friendAdapter.setUsers(userList);
				}

				loadNearFriends(true);
			}
		} else {
			hideLoadMore();
			String json = prefs.getString(usersCacheKey, "");
			if (!CommonUtil.isBlank(json)) {
				// 内容不为空的时候，直接加载，然后再发送请求更新
				IndexResponse resultBase = JsonParser.fromJson(json,
						IndexResponse.class);
				userList = resultBase.getData().getData();
				// 列表中若有当前用户，移除
				for(UserItem user:userList){
					if(currentUserId.equals(user.getUserId())){
						userList.remove(user);
						break;
					}
				}
				if (listMode == 0) {
					nearUserAdapter.setUsers(userList);
				} else if (listMode == 1) {
					friendAdapter.setUsers(userList);
				}
				loadUsers(sexFilter, false);
			}else{
				loadUsers(sexFilter, true);
			}
		}
	}

	/**
	 * ActionBar创建回调
	 * 
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.nearusers_actionbar, menu);
		// Assumes the menu resource has at least two items; the last item is kept as the overflow
		// item.
		secondMenuItem = menu.getItem(1);
		mOverflowItem = menu.getItem(menu.size() - 1);
		// The friends option is hidden, so filter "2" can only come from a value already saved in
		// preferences.
		menu.findItem(R.id.near_action_friend).setVisible(false);
		return true;
	}

	/**
	 * ActionBar中选项被选择回调
	 * 
	 * @param item
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consume = true;
		switch (item.getItemId()) {
		case R.id.near_action_location: {
			Intent intent = new Intent();
			intent.setClass(NearUserActivity.this, MapLocationActivity.class);
			startActivity(intent);
			break;
		}
		case R.id.near_action_all: {
			// Each sex option saves the filter, updates the title, clears the pending page state
			// and reloads from the first page.
			sexFilter = "";
			prefs.putString2("user_key", sexFilter);
			refreshTitle();
			pendingPageFlag = 0;
			
			hideLoadMore();
			loadUsers(sexFilter, true);
			break;
		}
		case R.id.near_action_men: {
			sexFilter = "0";
			prefs.putString2("user_key", sexFilter);
			refreshTitle();
			pendingPageFlag = 0;
			
			hideLoadMore();
			loadUsers(sexFilter, true);
			break;
		}
		case R.id.near_action_women: {
			sexFilter = "1";
			prefs.putString2("user_key", sexFilter);
			refreshTitle();
			pendingPageFlag = 0;
			
			hideLoadMore();
			loadUsers(sexFilter, true);
			break;
		}
		case R.id.near_action_friend: {
			sexFilter = "2";
			prefs.putString2("user_key", sexFilter);
			refreshTitle();
			
			hideLoadMore();
			loadNearFriends(true);
			break;
		}
		default:
			consume = super.onOptionsItemSelected(item);
			break;
		}

		return consume;
	}

	/**
	 * Activity的Resuem回调
	 */
	@Override
	protected void onResume() {
		// Redraws the adapters on return, so row state changed elsewhere, such as the follow flag,
		// is shown.
		if (nearUserAdapter != null) {
			nearUserAdapter.notifyDataSetChanged();
		}
		if (friendAdapter != null) {
			friendAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	/**
	 * Activity处理请求回调
	 */
	@Override
	public void uiCallBack(Object supportResponse, int requestCode) {
		// Ends the pull indicator and the loading state first, whatever the outcome. On failure
		// the footer layouts are hidden, and the no-network prompt is shown only for the paged
		// search.
		pullListView.onRefreshComplete();
		loading = false;// 设置请求状态
		if (!HttpResponseStatus(supportResponse)) {
			if (requestCode == PAGE_SIZE_REQUEST) {
				promptHelper.showEmpty(R.string.no_network);
			}
			loadProgressLayout.setVisibility(View.GONE);
			loadTextLayout.setVisibility(View.GONE);
			return;
		}
		
		// Works with the end of the paged-search branch through pendingPageFlag. Whichever reply
		// arrives first sets the flag or parks its rows; the second one appends its rows after the
		// first and resets the flag.
		if (requestCode == 0X002) {
			String searchResult = "searchResult" + "=" + supportResponse;
			if (supportResponse == null)
				return;

			// 对字符进行处理，对获取的所有条目进行赋值
			IndexResponse resultBase = JsonParser.fromJson(supportResponse.toString(),
					IndexResponse.class);
			if (resultBase == null) {
				return;
			}
			if (!resultBase.isSuccess()) {
				return;
			}

			if (resultBase.getData().getTotal() > 0) {
				List<UserItem> users = resultBase.getData().getData();
				if (users != null && users.size() > 0) {
					if (pendingPageFlag == 1) {
						if (listMode == 0) {
							nearUserAdapter.addUsers(users);
						} else if (listMode == 1) {
							friendAdapter.addUsers(users);
						}
						pendingPageFlag = 0;
						pendingUsers = null;
					} else {
						pendingPageFlag = 1;
						pendingUsers = users;
					}
				}
			}
		}
		// A missing or unsuccessful reply hides the footer and shows the server-failure prompt
		// instead of touching the list.
		if (requestCode == PAGE_SIZE_REQUEST) {
			IndexResponse resultBase = JsonParser.fromJson(supportResponse.toString(),
					IndexResponse.class);
			if (resultBase == null || !resultBase.isSuccess()) {
				hideLoadMoreFooter();
				promptHelper.showEmpty(R.string.to_server_fail);
			} else {
				if (resultBase.getData().getTotal() > 0) {
					List<UserItem> users = resultBase.getData().getData();
					// 列表中若有当前用户，移除
					if(users!=null){
						// Removes the current user from the returned page, breaking after the
						// removal for the same reason as in onCreate.
						for(UserItem user:users){
							if(currentUserId.equals(user.getUserId())){
								users.remove(user);
								break;
							}
						}
					}
					
					if (users != null && users.size() > 0) {
						// A total under 15 means no further pages: loading is marked finished and
						// the footer is hidden. Otherwise the footer stays ready for the next
						// page.
						if (resultBase.getData().getTotal() < PAGE_SIZE) {
							setLoading();
							hideLoadMoreFooter();
						} else {
							showLoadProgress(false);
						}
						// Later pages are appended. The first page replaces the list, and its raw
						// JSON is written to the cache that onCreate reads.
						if (pageOffset2 != 0) {
							userList.addAll(users);// 将返回的用户信息，添加到列表中
						} else {
							if (!isLoading()) {
								showLoadProgress(false);
							}
							userList = users;// 将返回的用户信息，添加到列表中
							prefs.putString2(usersCacheKey,
									supportResponse.toString());
						}
						// The offset is committed only after a non-empty page, so a first page of
						// 15 rows moves pageOffset2 from 0 to 15.
						commitOffset();
					} else if (users != null && users.size() == 0) {
						if (pageOffset2 == 0) {
							userList = new ArrayList<UserItem>();// 清空列表
						}
						setLoading();
						hideLoadMoreFooter();
					}else{ 
						// Reached when the reply has a positive total but no rows list; the footer
						// shows the load-failure text.
						loadMoreText.setText(R.string.load_data_fail);
						showLoadProgress(false);
					}
				} else {
					showToast("\u65e0\u66f4\u591a\u6570\u636e\uff01");
					setLoading();
					hideLoadMoreFooter();
				}
				
				// pageOffset2 can still be 0 here only if no page was committed, for example an
				// empty first page. The list is then emptied and the prompt for the current filter
				// is shown; filter "2" gets no prompt here.
				if (pageOffset2 == 0) {
					userList = new ArrayList<UserItem>();// 清空列表
					if ("".equals(sexFilter)) {
						promptHelper.showEmpty(R.string.no_near_user_prompt);
					} else if ("0".equals(sexFilter)) {
						promptHelper.showEmpty(R.string.no_near_boys_prompt);
					} else if ("1".equals(sexFilter)) {
						promptHelper.showEmpty(R.string.no_near_girls_prompt);
					}
				}
			}

			if (listMode == 0) {
				nearUserAdapter.setUsers(userList);
			} else if (listMode == 1) {
				friendAdapter.setUsers(userList);
			}
			
			// Appends rows parked by the 0X002 branch, or sets the flag so that the next 0X002
			// reply appends its rows directly.
			if (pendingPageFlag == 1) {
				if (pendingUsers!=null) {
					if (listMode == 0) {
						nearUserAdapter.addUsers(pendingUsers);
					} else if (listMode == 1) {
						friendAdapter.addUsers(pendingUsers);
					}
					pendingPageFlag = 0;
					pendingUsers = null;
				}
			}else {
				pendingPageFlag = 1;
			}
		} else if ((requestCode == requestAddAttent)
				|| (requestCode == requestCancelAttent)) {
			BaseResult resultBase = JsonParser.fromJson(supportResponse.toString(),
					BaseResult.class);
			// Error code 1 means success. Code 0 shows the server's message, and any other code or
			// an unparsable reply shows the generic failure toast.
			if (resultBase == null || resultBase.getErrorCode() != 1) {
				if (resultBase == null || resultBase.getErrorCode() != 0) {
					showToast(R.string.add_attent_fail);
				} else {
					showToast(resultBase.getErrorMessage());
				}
				return;
			}

			showToast(resultBase.getErrorMessage());
			if (requestCode == requestAddAttent) {
				// After a successful add, the selected row is marked as followed and a
				// contacts-changed notice goes out through the chat manager; a cancel only clears
				// the flag.
				selectedUser.setAttentType(1);// 加关注成功，本地标记为已关注
				mApplication
						.getOpenfireManager()
						.sendContactsChanged(currentUserId,
								selectedUser.getUserId(),
								OpenfireManager.BusinessType.addattent);
			} else {
				selectedUser.setAttentType(0);
			}
			// Saves the user locally, bumps the follow counter and stores the contact relation.
			// Listeners registered for ContactAttentionActivity are then notified with status 10.
			attentionDao.saveUser(selectedUser);// 更新关注的数据表
			userCache.increase(1);// 记数器加1
			// 更新联系人关系
			contactDao.addRelation(selectedUser, String.valueOf("0"));

			apiManager.notifyStatusChanged(
					ContactAttentionActivity.class.getName(), 10);
		} else if (requestCode == requestNearFriends) {
			SearchFansResult result = JsonParser.fromJson(
					supportResponse.toString(), SearchFansResult.class);
			if (result == null) {
				showToast(R.string.to_server_fail);
				return;
			}

			// On success the raw reply is cached under the friends key and replaces the list; an
			// empty or missing user list shows the no-friends prompt. Error code 0 shows the
			// prompt but keeps the current rows.
			if (result.getErrorCode() == 1) {
				prefs.putString2(friendsCacheKey, supportResponse.toString());
				List<UserItem> users = result.getUsers();
				if (users != null) {
					userList = users;
					if (users.size() == 0) {
						promptHelper.showEmpty(R.string.no_near_friends_prompt);
					}
				} else {
					promptHelper.showEmpty(R.string.no_near_friends_prompt);
					userList = new ArrayList<UserItem>();
				}

				if (listMode == 0) {
					nearUserAdapter.setUsers(userList);
				} else if (listMode == 1) {
					friendAdapter.setUsers(userList);
				}
			} else if (result.getErrorCode() == 0) {
				promptHelper.showEmpty(R.string.no_near_friends_prompt);
			}
		}
	}
}
