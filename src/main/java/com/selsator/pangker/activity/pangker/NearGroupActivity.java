/*
 * Lists chat rooms near the user in a pull-to-refresh list, showing the last cached server reply
 * for the current user and category at once and then asking the server again. Requests go out
 * through one SupportRequester, and every reply comes back to uiCallBack, which branches on a case
 * key: 16 for search, 14 for the join check, 19 for retransmit and 20 for favorite. Paged searches
 * share pageIndex and groupList between searchGroups, uiCallBack and reload. The join, favorite
 * and retransmit flows all act on selectedGroup, so it must be set before they run. When a world
 * is set and it is an unlbs search, a different endpoint is used, and its reply is converted by
 * fillGroupList without paging.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.activity.chatmeetting.ChatRoomMainActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.GroupLbsAdapter;
import com.selsator.pangker.data.UserGroupStore;
import com.selsator.pangker.dao.UserGroupDao;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.GroupEnterCheckResult;
import com.selsator.pangker.server.response.GroupLbsInfo;
import com.selsator.pangker.server.response.PangkerGroupInfo;
import com.selsator.pangker.server.response.QueryGroupsResult;
import com.selsator.pangker.server.response.SearchLbsGroupResult;
import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.ConfirmDialog;
import com.selsator.pangker.ui.dialog.PasswordDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CodeLocation;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.DistanceUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * Acts as the SupportCallback for its own requesters, so every network reply arrives in uiCallBack
 * tagged with the code passed when the request was sent.
 */
public class NearGroupActivity extends ActionBarPopActivity implements SupportCallback {

	private PullToRefreshListView refreshListView;
	private ListView listView;

	private GroupLbsAdapter adapter;
	private LoadMoreController loadMoreHelper;
	private EmptyView emptyPromptHelper;
	private ImageView emptyIcon;
	private TextView emptyText;

	private UserGroup userGroup;
	private UserGroupStore userGroupStore;
	/**
	 * The group the current dialog or join flow acts on. favoriteResource, reBroadcastGroup and
	 * showActionDialog read it without a null check, so it must be set before they are called.
	 */
	GroupLbsInfo selectedGroup;
	SupportRequester requester;
	TextTableDialog actionDialog;

	private String searchType;
	/**
	 * Case key for the join-check reply; joinGroup sends it and uiCallBack matches it.
	 */
	private int enterGroupRequestCode = 14;
	private PreferenceStore preferences;

	/**
	 * Backing list handed to the adapter. fillGroupList clears and refills it in place, while a
	 * first page of paged results replaces the reference outright.
	 */
	List<GroupLbsInfo> groupList = new ArrayList<GroupLbsInfo>();
	/**
	 * Case key for search replies; it is also the only key that shows the empty prompt when the
	 * HTTP status check fails.
	 */
	private final int searchRequestCode = 16;
	/**
	 * Selected group category. It is sent as groupcategory and is part of the cache key, so each
	 * category keeps its own cached reply.
	 */
	private String categoryId = "0";
	private String[] categoryNames;
	private String[] categoryIds;
	private String title = "";

	/**
	 * Non-null when browsing inside a world. This adds worldKey and opuid to searches and picks
	 * the title from the intent; isUnlbsSearch also switches the endpoint and reply format.
	 */
	private WorldInfo world = null;
	/**
	 * Count of pages already loaded in a paged search; the request offset is pageIndex * 10.
	 */
	private int pageIndex = 0;
	/**
	 * Search radius in meters (10 km), sent as distancerange.
	 */
	private int distanceRange = 10 * 1000;

	// password typed for the group being joined
	String pendingPassword = "";
	/**
	 * When true on a successful join, pendingPassword is saved under "userId_groupId". Otherwise
	 * an empty string is saved under that key.
	 */
	boolean hasPendingPassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actionbar_refreshlistview_layout);

		preferences = new PreferenceStore(this);
		world = mApplication.getWorldInfo();
		userGroupStore = new UserGroupDao(this);
		requester = new SupportRequester(this, this);
		// Inside a world the caller supplies the title; otherwise the fixed nearby-rooms title is
		// used.
		if (world != null) {
			title = getIntent().getStringExtra("title");
		} else {
			title = "附近直播室";
		}
		// The adapter holds the same list instance that fillGroupList fills.
		adapter = new GroupLbsAdapter(this, groupList);
		adapter.setClickListener(adapterClickListener);

		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_contacts);
		refreshListView.setOnRefreshListener(refreshListener);
		refreshListView.setTag("pk_near_groups");
		listView = refreshListView.getRefreshableView();
		listView.setOnItemLongClickListener(new NearGroupItemLongClickListener(this));

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The empty layout starts with no icon and no text; EmptyView supplies the prompt later.
		View emptyLayout = layoutInflater.inflate(R.layout.empty_view, null, false);
		emptyIcon = (ImageView) emptyLayout.findViewById(R.id.iv_empty_icon);
		emptyIcon.setImageBitmap(null);
		emptyText = (TextView) emptyLayout.findViewById(R.id.textViewEmpty);
		emptyText.setText("");
		listView.setEmptyView(emptyLayout);

		// The load-more footer stays hidden until a full page of results shows more may exist.
		loadMoreHelper = new LoadMoreController(this);
		loadMoreHelper.attachTo(listView);
		loadMoreHelper.setLoadMoreListener(loadMoreListener);
		loadMoreHelper.hideLoadMore();

		emptyPromptHelper = new EmptyView(this);
		emptyPromptHelper.attachTo(listView);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new NearGroupItemClickListener(this));

		// 获取所有显示的菜单名
		categoryIds = getResources().getStringArray(R.array.group_category_id);
		categoryNames = getResources().getStringArray(R.array.group_category);
		// Restores the last chosen category and adds its name to the title. If the saved id
		// matches no entry in the id array, no title is set here.
		categoryId = preferences.getString("group_key", "0");
		for (int i = 0; i < categoryIds.length; i++) {
			if (categoryId.equals(categoryIds[i])) {
				getCustomActionBar().setTitle(title + "(" + categoryNames[i] + ")");
			}
		}
		// 获取上次的最近浏览
		String cacheGrouplistCache = preferences.getString(getCacheKey(), "");

		if (world != null && world.isUnlbsSearch()) {
			QueryGroupsResult value = JsonParser.fromJson(cacheGrouplistCache, QueryGroupsResult.class);
			// A cached query reply is shown only if it succeeded and reports a count above zero,
			// matching what uiCallBack caches.
			if (value != null && value.isSuccess() && value.getGroups() != null && value.getCount() > 0)
				fillGroupList(value.getGroups(), value.getCount());
		} else {
			SearchLbsGroupResult value = JsonParser.fromJson(cacheGrouplistCache, SearchLbsGroupResult.class);
			if (value != null && value.isSuccess() && value.getData() != null) {
				List<GroupLbsInfo> resourses = value.getData().getData();
				adapter.setGroups(resourses);
			}
		}
		// 重新进行访问
		searchGroups("");
	}

	/**
	 * Converts the first count server records into list rows. Pinned rows (ifTop == 1) come first
	 * in server order, and the rest are sorted by GroupLbsInfo's natural order and appended after
	 * them. count must not exceed groups.size(). Each record's location and the app's current
	 * location must be present.
	 */
	private void fillGroupList(List<PangkerGroupInfo> groups, int count) {
		groupList.clear();
		List<GroupLbsInfo> groupLbsInfoList = new ArrayList<GroupLbsInfo>();
		for (int i = 0; i < count; i++) {
			GroupLbsInfo groupLbsInfo = new GroupLbsInfo();
			PangkerGroupInfo groupInfo = groups.get(i);
			groupLbsInfo.setSid(groupInfo.getGroupId());
			groupLbsInfo.setgSid(groupInfo.getGroupSid());
			groupLbsInfo.setgName(groupInfo.getGroupName());
			groupLbsInfo.setgType(groupInfo.getGroupType());
			groupLbsInfo.setLoType(groupInfo.getLoType());
			groupLbsInfo.setTags(groupInfo.getGroupLabel());
			groupLbsInfo.setSum(groupInfo.getOnlineNum());
			groupLbsInfo.setCategory(groupInfo.getCategory());
			groupLbsInfo.setMikeCount(groupInfo.getVoiceChannelType());
			// A missing visit count stays null instead of becoming zero.
			groupLbsInfo.setVisitedTimes(groupInfo.getVisitUsers() == null ? null : Long.valueOf(groupInfo.getVisitUsers().longValue()));
			long uid = groupInfo.getUid();
			// With no logged-in user info, every group counts as another user's, so it is marked
			// shared.
			boolean isUserSelf = mApplication.getUserInfo() == null ? false : mApplication.getUserId2().equals(String.valueOf(uid));
			if (isUserSelf) {
				groupLbsInfo.setIsShare(false);
			} else {
				groupLbsInfo.setIsShare(true);
				groupLbsInfo.setShareUid(mApplication.getUserId2());
			}
			groupLbsInfo.setUid(groupInfo.getUid());
			Location location = groupInfo.getLocation();
			groupLbsInfo.setLat(location.getLatitude());
			groupLbsInfo.setLon(location.getLongitude());
			double goLat, goLon;
			goLat = location.getLatitude();
			goLon = location.getLongitude();
			// Straight-line distance in meters from the user's current position to the room.
			groupLbsInfo.setAwayFromMe(DistanceUtil.distanceMeters(mApplication.getCurrentLocation().getLatitude(), mApplication.getCurrentLocation().getLongitude(), goLat, goLon));
			if (groupInfo.getIfTop() == 1)// 是否置顶
				groupList.add(groupLbsInfo);
			else
				groupLbsInfoList.add(groupLbsInfo);
		}
		Collections.sort(groupLbsInfoList);
		groupList.addAll(groupLbsInfoList);
		adapter.setGroups(groupList);
	}

	// 收藏资源
	public final void favoriteResource() {
		// Favorite request (optype 0, type 2) for the selected group's sid; the reply comes back
		// under case key 20.
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", mApplication.getUserId2()));
		parameters.add(new Parameter("resid", String.valueOf(selectedGroup.getSid())));
		parameters.add(new Parameter("shareid", ""));
		parameters.add(new Parameter("optype", "0"));
		parameters.add(new Parameter("type", "2"));
		String loadDataWait = getResourcesMessage(R.string.please_wait);
		requester.requestWithDialogCode(ServerUrls.getCollectResManagerUrl(), parameters, true, loadDataWait, 20);
	}

	/**
	 * Each listener gets this activity so it can call back into the package-private methods here.
	 */
	PullRefreshListener<ListView> refreshListener = new NearGroupRefreshListener(this);

	LoadMoreListener loadMoreListener = new NearGroupRefreshCallback(this);

	DialogClickListener menuListener = new NearGroupDialogListener(this);

	private View.OnClickListener adapterClickListener = new NearGroupClickListener(this);

	/**
	 * Passes the whole list, cast to Serializable, plus the tapped index, so the info screen
	 * receives every row and not just one.
	 */
	void openGroupInfo(int index) {
		Intent intent = new Intent();
		intent.putExtra("GroupInfo", (Serializable) groupList);
		intent.putExtra("group_index", index);
		intent.setClass(this, ChatRoomInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * Relation 1 reopens the current room, 0 starts a join without a password, and 2 asks for
	 * confirmation first because the user is already in another room. Any other value does
	 * nothing.
	 */
	void enterGroup(String groupId) {
		int state = mApplication.getGroupRelation(groupId);
		if (state == 1) {
			openChatRoom(null);
		} else if (state == 0) {
			joinGroup(null);
		} else if (state == 2) {
			new ConfirmDialog(new NearGroupConfirmListener(this), this)
					.showConfirm("您已经在一个直播室里面,进入此直播室会退出当前所在的直播室,是否确认进入?", false);
		}
	}

	/**
	 * Retransmit request (optype 2, type 2), sent with "userid" rather than "uid"; the reply comes
	 * back under case key 19.
	 */
	void reBroadcastGroup() {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userid", mApplication.getUserId2()));
		parameters.add(new Parameter("resid", String.valueOf(selectedGroup.getSid())));
		parameters.add(new Parameter("shareid", ""));
		parameters.add(new Parameter("optype", String.valueOf(2)));
		parameters.add(new Parameter("type", "2"));
		String loadDataWait = getResourcesMessage(R.string.please_wait);
		requester.requestWithDialogCode(ServerUrls.getResRetransmitUrl(), parameters, true, loadDataWait, 19);
	}

	/**
	 * The dialog is built once and reused, and only its title changes per group. Its item ids 19
	 * and 20 match the case keys of the retransmit and favorite requests.
	 */
	void showActionDialog() {
		if (actionDialog == null) {
			actionDialog = new TextTableDialog(this, (byte) 0);
			actionDialog.setDialogClickListener(menuListener);
			ActionItem[] items = { new ActionItem(19, getString(R.string.res_question_retransmit)),
					new ActionItem(20, getString(R.string.net_resinfo_res_favorite)) };
			actionDialog.setActionItems(items);
		}
		actionDialog.setTitleText(selectedGroup.getgName());
		actionDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.near_chatrooms_actionbar, menu);
		// Keeps the category overflow item in the inherited field.
		mOverflowItem = menu.findItem(R.id.action_chatrooom_type);
		return true;
	}

	/**
	 * Home closes the screen and search opens the search screen, both marked handled. The five
	 * category items map in order to indexes 0–4 of the category arrays, save the choice and
	 * reload page 0; they still go through super, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else if (item.getItemId() == R.id.action_chatroom_search) {// 启动搜索
			Intent intent = new Intent(this, NetGroupSearchActivity.class);
			startActivity(intent);
		} else {
			if (item.getItemId() == R.id.secretinfo_action_menu0) {
				getCustomActionBar().setTitle(title + "(" + categoryNames[0] + ")");
				searchType = "2";
				categoryId = categoryIds[0];
				preferences.putString2("group_key", categoryId);
				reload();
			} else if (item.getItemId() == R.id.secretinfo_action_menu1) {
				getCustomActionBar().setTitle(title + "(" + categoryNames[1] + ")");
				searchType = "2";
				categoryId = categoryIds[1];
				preferences.putString2("group_key", categoryId);
				reload();
			} else if (item.getItemId() == R.id.secretinfo_action_menu2) {
				getCustomActionBar().setTitle(title + "(" + categoryNames[2] + ")");
				searchType = "2";
				categoryId = categoryIds[2];
				preferences.putString2("group_key", categoryId);
				reload();
			} else if (item.getItemId() == R.id.secretinfo_action_menu3) {
				getCustomActionBar().setTitle(title + "(" + categoryNames[3] + ")");
				searchType = "2";
				categoryId = categoryIds[3];
				preferences.putString2("group_key", categoryId);
				reload();
			} else if (item.getItemId() == R.id.secretinfo_action_menu4) {
				getCustomActionBar().setTitle(title + "(" + categoryNames[4] + ")");
				searchType = "2";
				categoryId = categoryIds[4];
				preferences.putString2("group_key", categoryId);
				reload();
			}
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	/**
	 * Stops the pull-to-refresh spinner first for every reply, including failures and non-search
	 * replies.
	 */
	@Override
	public void uiCallBack(Object supportResponse, int caseKey) {
		String callMethod = "uiCallBack:" + CodeLocation.getCurrentMethod();
		refreshListView.onRefreshComplete();

		if (HttpResponseStatus(supportResponse)) {

			if (caseKey == searchRequestCode) {

				// Unpaged world query: only a non-empty reply is cached, and count decides how
				// many rows fillGroupList reads.
				if (world != null && world.isUnlbsSearch()) {
					QueryGroupsResult value = JsonParser.fromJson(supportResponse.toString(), QueryGroupsResult.class);
					if (value != null && value.isSuccess() && value.getGroups() != null) {
						List<PangkerGroupInfo> groups = value.getGroups();
						if (groups != null && value.getCount() > 0) {
							preferences.putString2(getCacheKey(), supportResponse.toString());
							fillGroupList(groups, value.getCount());
						} else if (groups == null || value.getCount() == 0) {
							adapter.setGroups(new ArrayList<GroupLbsInfo>());
							if (world != null) {
								emptyPromptHelper.showEmpty(R.string.world_no_near_usergroup_prompt);
							} else {
								emptyPromptHelper.showEmpty(R.string.no_near_usergroup_prompt);
							}
						}
					} else {
						if (pageIndex == 0) {
							emptyPromptHelper.showEmpty(R.string.to_server_fail);
						} else {
							showToast(R.string.to_server_fail);
						}
					}
				} else {
					// Paged search: page 0 replaces the list and the cache, and later pages
					// append. pageIndex goes up once for each non-empty page.
					SearchLbsGroupResult value = JsonParser.fromJson(supportResponse.toString(), SearchLbsGroupResult.class);
					if (value != null && value.isSuccess() && value.getData() != null) {
						List<GroupLbsInfo> groupList = value.getData().getData();
						if (groupList != null && groupList.size() > 0) {
							if (pageIndex == 0) {
								preferences.putString2(getCacheKey(), supportResponse.toString());
								NearGroupActivity.this.groupList = groupList;
							} else {
								NearGroupActivity.this.groupList.addAll(groupList);
							}
							pageIndex += 1;
							adapter.setGroups(NearGroupActivity.this.groupList);
							// A total under 10 means everything fits in one page. Otherwise
							// load-more stays offered until pageIndex reaches 10, so at most 100
							// rows load. For example, a total of 35 after the first page gives
							// pageIndex 1, and the footer is shown.
							if (value.getData().getTotal() < 10) {
								loadMoreHelper.hideLoadMore();
							} else if (pageIndex < 10) {
								loadMoreHelper.showLoadMore();
							} else {
								loadMoreHelper.hideLoadMore();
							}
						} else if (groupList == null || groupList.size() == 0) {
							// An empty first page shows the empty prompt, while an empty later
							// page only reports that there is no more data.
							if (pageIndex == 0) {
								adapter.setGroups(new ArrayList<GroupLbsInfo>());
								if (world != null) {
									emptyPromptHelper.showEmpty(R.string.world_no_near_usergroup_prompt);
								} else {
									emptyPromptHelper.showEmpty(R.string.no_near_usergroup_prompt);
								}
							} else {
								showToast(R.string.nomore_data);
							}
							loadMoreHelper.hideLoadMore();
						} else {
							loadMoreHelper.setLoadMoreText(R.string.load_data_fail);
							loadMoreHelper.showLoadMore();
						}
					} else {
						// A failed parse replaces the list with a prompt only on the first page;
						// on later pages a toast keeps the rows already shown.
						if (pageIndex == 0) {
							emptyPromptHelper.showEmpty(R.string.to_server_fail);
						} else {
							showToast(R.string.to_server_fail);
						}
						loadMoreHelper.hideLoadMore();
					}
				}
			}
			// 收藏记录
			else if (caseKey == 20) {
				BaseResult baseResult = JsonParser.fromJson(supportResponse.toString(), BaseResult.class);
				if (baseResult == null) {
					showToast(R.string.to_server_fail);
				} else if (baseResult.errorCode == 1) {
					showToast(baseResult.getErrorMessage());
					userGroup = new UserGroup();
					userGroup.setGroupId(String.valueOf(selectedGroup.getSid()));
					userGroup.setGroupSid(String.valueOf(selectedGroup.getgSid()));
					userGroup.setGroupName(selectedGroup.getgName());
					userGroup.setGroupLabel(selectedGroup.getTags());
					userGroup.setLotype(String.valueOf(selectedGroup.getLoType()));
					userGroup.setUid(String.valueOf(selectedGroup.getUid()));
					userGroup.setGroupType(String.valueOf(selectedGroup.getgType()));
					userGroup.setCreateTime(selectedGroup.getIssuetime());
					userGroup.setGroupFlag(1);
					userGroupStore.addUserGroup(userGroup);

				} else if (baseResult.errorCode == 0) {
					showToast(baseResult.getErrorMessage());
				} else {
					showToast("收藏失败!");
				}
			} else if (caseKey == 19) {
				BaseResult baseResult = JsonParser.fromJson(supportResponse.toString(), BaseResult.class);
				if (baseResult == null) {
					showToast(R.string.to_server_fail);
				} else if (baseResult.getErrorCode() == 1 || baseResult.getErrorCode() == 0) {
					showToast(baseResult.getErrorMessage());
				} else {
					showToast(R.string.return_value_999);
				}
			} else if (caseKey == enterGroupRequestCode) {
				GroupEnterCheckResult enterCheckResult = JsonParser.fromJson(supportResponse.toString(), GroupEnterCheckResult.class);
				if (enterCheckResult == null) {
					showToast(R.string.return_value_999);
				} else if (enterCheckResult.isSuccess()) {
					UserGroup userGroup = enterCheckResult.getUserGroup();
					if (hasPendingPassword) {
						preferences.putString2(mApplication.getUserId() + "_" + String.valueOf(selectedGroup.getSid()), pendingPassword);
					} else {
						preferences.putString2(mApplication.getUserId() + "_" + String.valueOf(selectedGroup.getSid()), "");
					}
					userGroup.setGroupFlag(2);// 我加入的直播室
					enterCheckResult.getRoleInfo().toString();
					userGroup.setRoleInfo(enterCheckResult.getRoleInfo());
					userGroup.setLastVisitTime(CommonUtil.getCompactTimestamp());
					userGroupStore.addUserGroup(userGroup);
					openChatRoom(userGroup);
				} else if (enterCheckResult.getErrorCode() == 2) {
					PasswordDialog passwordDialog = new PasswordDialog(this);
					passwordDialog.setTitleText("直播室");
					passwordDialog.setConfirmListener(new NearGroupInputListener(this));
					passwordDialog.setResultListener(new NearGroupConfirmWithDataListener(this, passwordDialog));
					String password = preferences.getString(mApplication.getUserId() + "_" + String.valueOf(selectedGroup.getSid()), "");
					passwordDialog.setContentAndShow(password);
				} else
					showToast(enterCheckResult.getErrorMessage());
			}
		} else {
			// A failed HTTP status hides the footer for any request, but only a search reply also
			// shows the empty prompt.
			loadMoreHelper.hideLoadMore();
			if (caseKey == searchRequestCode) {
				emptyPromptHelper.showEmpty(R.string.no_near_usergroup_prompt);
			}
		}
	}

	/**
	 * Resets paging and restores the footer text, which a failed page may have changed, before
	 * fetching page 0.
	 */
	protected final void reload() {
		pageIndex = 0;
		loadMoreHelper.hideLoadMore();
		loadMoreHelper.setLoadMoreText(R.string.loadmore);
		searchGroups("");
	}

	/**
	 * Example: user id "123" with category "0" gives "KEY_CACHE_NEARGROUP123_0".
	 */
	private String getCacheKey() {
		return "KEY_CACHE_NEARGROUP" + mApplication.getUserId() + "_" + categoryId;
	}

	/**
	 * With a group, the chat screen gets it as the room to join. Without one, the single-top flag
	 * brings back the room already open.
	 */
	private void openChatRoom(UserGroup userGroup) {
		Intent mIntent = new Intent();
		if (userGroup != null) {
			mIntent.putExtra("JION_TO_GROUP", userGroup);
		} else {
			mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		mIntent.setClass(this, ChatRoomMainActivity.class);
		startActivity(mIntent);

	}

	/**
	 * Does nothing unless a group with a sid is selected. The password is sent only when non-null,
	 * and the reply comes back under case key 14.
	 */
	final void joinGroup(String password) {

		if (selectedGroup != null && selectedGroup.getSid() != null) {
			String groupId = String.valueOf(selectedGroup.getSid());
			SupportRequester requester = new SupportRequester(this, this);
			List<Parameter> parameters = new ArrayList<Parameter>();
			parameters.add(new Parameter("opuid", mApplication.getUserId2()));
			parameters.add(new Parameter("groupid", groupId));
			parameters.add(new Parameter("optype", "0"));
			if (password != null) {
				parameters.add(new Parameter("password", password));
			}

			String uploadTipString = getResourcesMessage(R.string.jion_group_waiting);
			requester.requestWithDialogCode(ServerUrls.getGroupEnterCheckUrl(), parameters, true, uploadTipString, enterGroupRequestCode);
		}
	}

	/**
	 * searchType falls back to "2" when no category was ever picked from the menu. The unlbs world
	 * query adds world and owner ids and sends no limit; the paged search sends "offset,10", for
	 * example "20,10" when pageIndex is 2.
	 */
	public final void searchGroups(String keyword) {
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("appid", "10000"));
		parameters.add(new Parameter("userid", mApplication.getUserId2()));
		parameters.add(new Parameter("latitude", String.valueOf(mApplication.getCurrentLocation().getLatitude())));
		parameters.add(new Parameter("longitude", String.valueOf(mApplication.getCurrentLocation().getLongitude())));
		parameters.add(new Parameter("distancerange", String.valueOf(distanceRange)));
		parameters.add(new Parameter("searchkey", keyword));
		parameters.add(new Parameter("searchtype", (searchType != null ? searchType : "2")));
		parameters.add(new Parameter("groupcategory", categoryId));
		parameters.add(new Parameter("orderkey", "4"));

		if (world != null) {
			parameters.add(new Parameter("opuid", mApplication.getUserId2()));
			parameters.add(new Parameter("worldKey", String.valueOf(world.getId())));
		}
		String url = null;
		if (null != world && world.isUnlbsSearch()) {
			url = ServerUrls.getQueryGroupUrl();
			parameters.add(new Parameter("worldid", String.valueOf(world.getId())));
			parameters.add(new Parameter("owneruid", String.valueOf(world.getUid())));
		} else {
			url = ServerUrls.getGroupSearchUrl();
			parameters.add(new Parameter("limit", (pageIndex * 10)+ ",10"));
		}
		requester.requestWithDialogFree(url, parameters, searchRequestCode);
		// The refresh spinner is shown only for a first-page load, so load-more requests do not
		// trigger it.
		if (pageIndex == 0) {
			refreshListView.setRefreshing();
		}
	}
	
	
}
