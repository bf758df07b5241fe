/*
 * Shows the signed-in user's friends in a pull-to-refresh list with sticky letter headers, and
 * runs the per-friend actions. The list first shows the application's cached friend list. A
 * pull-to-refresh loads it from the server, and the result replaces both the visible list and the
 * application's cache. Menu, dialog and click listeners call the static helpers, which send
 * requests through requestSender, each tagged with one of the action codes. Every response returns
 * to uiCallBack, which picks its branch by that code and acts on selectedUser, so the user must be
 * chosen before the request is sent. Events from the listener manager and the API layer are turned
 * into messages on uiHandler.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.CommonFramentActivity;
import com.selsator.pangker.activity.HomeActivity;
import com.selsator.pangker.activity.MainActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.adapter.ContactsFriendAdapter;
import com.selsator.pangker.api.ListenerManager;
import com.selsator.pangker.api.Marker2;
import com.selsator.pangker.api.UserEventListener;
import com.selsator.pangker.chat.OpenfireManager;
import com.selsator.pangker.data.MessageDao;
import com.selsator.pangker.data.UserItemStore;
import com.selsator.pangker.data.UserInfoDao;
import com.selsator.pangker.data.UserRelationDao;
import com.selsator.pangker.dao.AttentionDaoImpl;
import com.selsator.pangker.dao.CallPhoneDaoImpl;
import com.selsator.pangker.dao.FriendsDaoImpl;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.dao.SqliteTraceDao;
import com.selsator.pangker.dao.UserDaoImpl;
import com.selsator.pangker.entity.Location;
import com.selsator.pangker.entity.RelativesDynamic;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.CallMeSetResult;
import com.selsator.pangker.server.response.FriendManagerResult;
import com.selsator.pangker.server.response.LocationQueryCheckResult;
import com.selsator.pangker.server.response.SearchFriends;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.CharHintPopup;
import com.selsator.pangker.ui.ContactLetterListView;
import com.selsator.pangker.ui.EmptyListView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullToRefreshHeaderListView;
import com.selsator.pangker.ui.dialog.ConfirmDialog;
import com.selsator.pangker.ui.dialog.EditTextDialog;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.ui.indices.StickyListHeadersListView;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.FollowCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class ContactsFriendsActivity extends CommonFramentActivity implements UserEventListener, Marker2, SupportCallback {
	/**
	 * Sends every server request from this screen; the screen passes itself as the callback, so
	 * each response arrives in uiCallBack with the code it was sent with.
	 */
	SupportRequester requestSender;
	// 更多菜单
	TextTableDialog actionDialog;
	// 列表
	ContactsFriendAdapter friendAdapter;
	private PullToRefreshHeaderListView refreshListView;
	StickyListHeadersListView stickyListView;
	// 用户列表状态
	EmptyListView emptyViewHelper;
	// 当前选中的用户
	UserItem selectedUser;
	// 配合stickyListView使用，按字母索引快速查找
	private ContactLetterListView letterListView;
	// 自定义弹出
	CharHintPopup letterOverlay;
	// 用户头像
	ImageView avatarView;
	/**
	 * Position of the chosen row, kept alongside selectedUser.
	 */
	int selectedPosition;

	/**
	 * Built with this screen in onCreateView; it is handed the letter overlay to hide.
	 */
	ContactsFriendsOverlayHideTask overlayHideTask;

	FriendsDaoImpl friendDao;
	UserItemStore traceDao;
	private UserInfoDao attentionDao;
	private MessageDao remarkDao;
	private UserRelationDao relativesDao;
	private ListenerManager listenerManager;
	private FollowCounter counter;

	// 动作编码
	private final int codeFirst = 0x0101;
	/**
	 * The codes are private final ints set from constant expressions, so they are compile-time
	 * constants and can be switch labels. With codeFirst at 0x0101 (257), delete is 258,
	 * add-attention 260, manage 261, trace 262, remark 263, drift 270, drift cancel 271, call 272,
	 * list load 274 and map 275.
	 */
	private final int codeDeleteFriend = codeFirst + 1;
	private final int codeAddAttent = codeFirst + 3;

	private final int codeFriendManage = codeFirst + 4;
	private final int codeAddToTrace = codeFirst + 5;
	private final int codeUpdateRemark = codeFirst + 6;
	private final int codeDrift = codeFirst + 13;
	private final int codeDriftCancel = codeFirst + 14;
	private final int codeCallMe = codeFirst + 15;
	private final int codeLoadList = codeFirst + 17;
	/**
	 * Also the request code that onActivityResult checks, so it must stay different from the
	 * literal codes 1 and 2 handled there.
	 */
	private final int codeMap = codeFirst + 18;

	/**
	 * The one list the adapter is given. It is filled with clear and addAll rather than replaced,
	 * so the adapter and this screen keep sharing the same object.
	 */
	List<UserItem> friendList = new ArrayList<UserItem>();
	/**
	 * Group the list was loaded for. The action menu offers deletion only while this is "0", and
	 * each successful server load sets it back to "0".
	 */
	String currentGroupId = "0";

	private View.OnClickListener adapterListener = new ContactsFriendsAvatarClickListener(this);

	/**
	 * A Handler built with no arguments is bound to the looper of the thread that creates this
	 * object.
	 */
	Handler workHandler = new Handler();

	// 配合stickyListView使用
	HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
	/**
	 * Both listeners hold this screen; the search listener is given to the empty-view helper, and
	 * the menu listener to the action dialog the first time it is built.
	 */
	com.selsator.pangker.ui.OnTextSubmitListener emptyClickListener = new ContactsFriendsSearchListener(this);
	com.selsator.pangker.ui.DialogClickListener menuListener = new ContactsFriendsMenuListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ContactsFriendsItemClickListener(this);

	private AdapterView.OnItemLongClickListener itemLongClickListener = new ContactsFriendsItemLongClickListener(this);

	/**
	 * Every listener callback below posts a message here, so the list is only changed on the
	 * thread that owns this handler.
	 */
	protected Handler uiHandler = new ContactsFriendsHandler(this);

	// 正在修改的备注名
	String remarkName = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.main_friend_listview, container, false);

		// Requests made before this line runs would find requestSender null, so the view has to be
		// created before any helper that sends one.
		requestSender = new SupportRequester(getActivity(), this);

		friendDao = new FriendsDaoImpl(getActivity());
		traceDao = new SqliteTraceDao(getActivity());
		attentionDao = new UserDaoImpl(getActivity());
		relativesDao = new AttentionDaoImpl(getActivity());
		remarkDao = new MsgInfoStore(getActivity());
		friendList.clear();
		friendList.addAll(application.getFriendList());
		listenerManager = application.getApiHelper();
		// Registered here and removed in onDestroy; if the removal is skipped, the manager keeps
		// calling a destroyed screen.
		listenerManager.addListener(this);
		counter = new FollowCounter(getActivity(), application.getUserId2());
		overlayHideTask = new ContactsFriendsOverlayHideTask(this, (byte) 0);

		// indexMap is shared with the adapter, which can fill it for the letter index.
		friendAdapter = new ContactsFriendAdapter(getActivity(), friendList, indexMap);
		friendAdapter.setOnAvatarClickListener(adapterListener);
		refreshListView = (PullToRefreshHeaderListView) findChildView(R.id.pull_refresh_list_contacts);
		refreshListView.setOnRefreshListener(new ContactsFriendsRefreshListener(this));
		refreshListView.setTag("pk_contacts_friends");

		stickyListView = (StickyListHeadersListView) refreshListView.getRefreshableView();
		hideKeyboardOnTouch(stickyListView);
		stickyListView.setAdapter(friendAdapter);

		// The helper takes the search listener, so typing in its search box ends up in
		// filterFriends.
		emptyViewHelper = new EmptyListView(getActivity(), emptyClickListener);
		emptyViewHelper.bindListView(stickyListView);
		emptyViewHelper.initView();

		LoadMoreController loadMoreController = new LoadMoreController(getActivity());
		loadMoreController.attachListView(stickyListView);
		// Attached and then hidden at once: the friend list is loaded as one request and never
		// pages.
		loadMoreController.hideLoadMore();

		stickyListView.setOnItemClickListener(itemClickListener);
		stickyListView.setOnItemLongClickListener(itemLongClickListener);

		letterListView = (ContactLetterListView) findChildView(R.id.lv_letter);
		// Letter taps go to this listener, which holds the screen so it can move stickyListView
		// and show letterOverlay.
		letterListView.setOnLetterChangedListener(new ContactsFriendsLetterListener(this, (byte) 0));
		// 显示本地数据
		friendList.clear();
		friendList.addAll(application.getFriendList());
		// The count in the hint is the raw cached list size; after a server load
		// handleSearchResult reports the new list size the same way.
		emptyViewHelper.setSearchHint("快速搜索" + friendList.size() + "位好友");

		friendAdapter.setUserItems(friendList);

		// Relative updates that came in before this screen existed are applied through a task
		// posted to uiHandler. It runs after this method has returned the view, and only when the
		// change count is above zero.
		RelativesDynamic newDynamic = application.getRelativesDynamic();
		if (newDynamic != null && newDynamic.getChangedTimes() > 0) {
			uiHandler.post(new ContactsFriendsDynamicTask(this, newDynamic));
		}
		return rootView;

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 根据上面发送过去的请求吗来区别
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 1 and 2 are literal numbers; codeMap is the only named code here. For
		// codeMap the avatar is reloaded, and this requires that the avatar view's tag holds a
		// UserItem.
		switch (requestCode) {
		case 1:
			if (resultCode == getActivity().RESULT_OK) {

			}
			break;
		case 2:
			if (resultCode == getActivity().RESULT_OK) {
				showToastText("添加成功!");
			}
			break;
		case codeMap:
			if (resultCode == getActivity().RESULT_OK && avatarView != null) {
				displayNavHeadImage(((UserItem) avatarView.getTag()).getUserId(), avatarView);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen as the application's API callback; onDestroy sets it back to null.
		application.setApiCallback(this);
	}

	// 菜单项处理：删除好友、修改备注或加入亲友组
	static void onMenuAction(ContactsFriendsActivity activity, int actionId) {
		if (actionId == activity.codeDeleteFriend) {
			new ConfirmDialog(new ContactsFriendsDeleteConfirmListener(activity), activity.getActivity())
					.showDialog("", "确认删除好友" + activity.selectedUser.getUserName() + "?", false);
		} else if (actionId == activity.codeUpdateRemark) {
			EditTextDialog remarkDialog = new EditTextDialog(activity.getActivity());
			remarkDialog.setInputMode(1);
			remarkDialog.showDialog(R.string.user_dialog_remark, activity.selectedUser.getAvailableName(),
					R.string.user_dialog_remark, 18, new ContactsFriendsRemarkListener(activity));
		} else if (actionId == activity.codeAddToTrace) {
			addToTrace(activity, activity.selectedUser);
		}
	}

	// 添加到亲友组
	static void addToTrace(ContactsFriendsActivity activity, UserItem userItem) {
		// When the user is already a relative, only a toast is shown and nothing is sent.
		if (activity.application.isRelative(userItem.getUserId())) {
			activity.showToastText("Ta已经在您的亲友组里!");
		} else {
			List<Parameter> paras = new ArrayList<Parameter>();
			paras.add(new Parameter("appid", "10000"));
			paras.add(new Parameter("uid", activity.application.getUserId2()));
			paras.add(new Parameter("ruid", userItem.getUserId()));
			paras.add(new Parameter("type", "0"));
			// The answer comes back under codeAddToTrace, and only then is the user saved to
			// traceDao.
			activity.requestSender.requestWithDialogCode(ServerUrls.getAddTraceUrl(), paras, true, "正在提交...",
					activity.codeAddToTrace);
		}
	}

	// 提交修改备注
	static void updateRemark(ContactsFriendsActivity activity, String remark) {
		// The remark is kept here because the response carries no name. uiCallBack puts remarkName
		// on selectedUser only once the server returns success.
		activity.remarkName = remark;
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("userid", activity.application.getUserId2()));
		paras.add(new Parameter("relationuserid", activity.selectedUser.getUserId()));
		paras.add(new Parameter("remarkname", remark));
		String waitingMessage = activity.getRequestMessage();
		activity.requestSender.requestWithDialogCode(ServerUrls.getUpdateRemarkUrl(), paras, true, waitingMessage,
				activity.codeUpdateRemark);
	}

	// 显示当前选中用户的操作菜单
	static void showActionDialog(ContactsFriendsActivity activity) {
		if (activity.actionDialog == null) {
			activity.actionDialog = new TextTableDialog(activity.getActivity(), (byte) 0);
			activity.actionDialog.setMenuClickListener(activity.menuListener);
		}
		activity.actionDialog.setDialogTitle(activity.selectedUser.getUserName() + " ");
		String userId = activity.selectedUser.getUserId();
		ActionItem[] actionItems;
		if (activity.application.isRelative(userId)) {
			if (!activity.currentGroupId.equals("0")) {
				actionItems = new ActionItem[] {
						new ActionItem(activity.codeUpdateRemark, activity.getString(R.string.update_remark)) };
			} else {
				actionItems = new ActionItem[] {
						new ActionItem(activity.codeUpdateRemark, activity.getString(R.string.update_remark)),
						new ActionItem(activity.codeDeleteFriend, activity.getString(R.string.title_delete_friend)) };
			}
		} else {
			if (!activity.currentGroupId.equals("0")) {
				actionItems = new ActionItem[] {
						new ActionItem(activity.codeUpdateRemark, activity.getString(R.string.update_remark)),
						new ActionItem(activity.codeAddToTrace, activity.getString(R.string.add_to_trace)) };
			} else {
				actionItems = new ActionItem[] {
						new ActionItem(activity.codeUpdateRemark, activity.getString(R.string.update_remark)),
						new ActionItem(activity.codeAddToTrace, activity.getString(R.string.add_to_trace)),
						new ActionItem(activity.codeDeleteFriend, activity.getString(R.string.title_delete_friend)) };
			}
		}
		activity.actionDialog.setActionItems(actionItems);
		activity.actionDialog.show();
	}

	// 打开与该用户的聊天界面
	static void openChat(ContactsFriendsActivity activity, UserItem userItem) {
		Intent intent = new Intent();
		intent.putExtra("userid", userItem.getUserId());
		// The chat title uses the remark name when one is set, and the user name otherwise.
		intent.putExtra("username", userItem.getrName() != null ? userItem.getrName() : userItem.getUserName());
		intent.putExtra("usersign", userItem.getSign());
		intent.putExtra("state_key", userItem.getState());
		intent.setClass(activity.getActivity(), MsgTalkActivity.class);
		// Asks the activity stack manager to finish MsgTalkActivity before the new chat is
		// launched.
		activity.application.getActivityStackManager().finishActivities(MsgTalkActivity.class);
		CommonUtil.launchActivity(intent, activity.getActivity());
	}

	// 从服务器加载好友列表
	static void loadFriends(ContactsFriendsActivity activity) {
		// The loading view stays until uiCallBack answers codeLoadList with either a result or an
		// empty view.
		activity.emptyViewHelper.showLoadingView("");
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(new Parameter("userid", activity.application.getUserId2()));
		paras.add(new Parameter("limit", "0,100"));
		activity.requestSender.requestWithCode(ServerUrls.getFriendListUrl(), paras, activity.codeLoadList);
	}

	// 只取得宿主Activity，不做其他处理
	static void ensureActivity(ContactsFriendsActivity activity) {
		activity.getActivity();
	}

	private void handleSearchResult(String result) {
		// A null parse, or error code 999, shows the server-error empty view. Error code 1
		// replaces the list. Any other code leaves the current list on screen. In every case the
		// refresh spinner stops and the hint is refreshed.
		SearchFriends myContacts = JsonParser.parse(result, SearchFriends.class);
		if (myContacts != null && myContacts.getErrorCode() != 999) {
			if (myContacts.getErrorCode() == 1) {
				List<UserItem> selectsFriends = new ArrayList<UserItem>();
				// Only group "0" is taken as the friend list; if no such group exists
				// selectsFriends stays empty.
				for (int i = 0; i < myContacts.getGroup().size(); i++) {
					if (myContacts.getGroup().get(i).getGid().equals("0")) {
						selectsFriends = myContacts.getGroup().get(i).getUserItems();
						break;
					}
				}
				// 启动线程同步数据
				if (searchThread != null && searchThread.isLoading()) {
					searchThread.cancelLoading();
				}
				searchThread = new ContactGroupSyncThread(this, myContacts);// 开始同步
				searchThread.start();

				friendList.clear();
				friendList.addAll(selectsFriends);
				// Saves the new list as the application's cache, which the next onCreateView shows
				// first.
				application.setFriendList(selectsFriends);
				friendAdapter.setUserItems(friendList);
				currentGroupId = "0";
			}
		} else {
			emptyViewHelper.showEmptyView(R.drawable.emptylist_icon, R.string.return_value_999);
		}

		refreshListView.onRefreshComplete();
		// The hint reports the list size, e.g. 12 entries show "12".
		emptyViewHelper.setSearchHint("快速搜索" + friendList.size() + "位好友");
	}

	/**
	 * The group sync thread from the latest successful list load; it is null until the first one.
	 */
	ContactGroupSyncThread searchThread = null;

	@Override
	public void onDestroy() {
		// The letter overlay is a popup, so it is dismissed here.
		if (letterOverlay != null) {
			letterOverlay.dismiss();
		}
		listenerManager.removeListener(this);
		// Undoes the registration made in onCreate.
		application.setApiCallback((Marker2) null);
		super.onDestroy();
	}

	/**
	 * 更新好友列表
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (friendAdapter != null) {
			// Redraws from the adapter's current data each time the screen resumes; the null check
			// covers resumes that come before onCreateView.
			friendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiCallBack(Object caller, int actionType) {
		// A failed call stops the refresh spinner for every action, but only a failed list load
		// swaps in the no-network empty view.
		if (!isResultOk(caller, true)) {
			refreshListView.onRefreshComplete();
			if (actionType == codeLoadList)
				emptyViewHelper.showEmptyView(R.drawable.emptylist_icon, R.string.no_network);
			return;
		}
		switch (actionType) {
		case codeLoadList:
			handleSearchResult(caller.toString());
			break;

		// 处理返回结果
		case codeDeleteFriend:
		// Delete and friend-manage share one parse. Only a successful delete changes the list, and
		// then only if friendDao still has the user in group "0". Codes 1 and 0 show the server's
		// message, and anything else shows a generic failure.
		case codeFriendManage:
			FriendManagerResult managerResult = JsonParser.parse(caller.toString(), FriendManagerResult.class);
			// 删除成功，刷新列表
			if (managerResult != null && managerResult.getErrorCode() == 1) {
				if (actionType == codeDeleteFriend) {
					if (friendDao.isUserInList(selectedUser.getUserId(), "0")) {
						// 更新界面
						friendAdapter.getUserItems().remove(selectedUser);
						friendAdapter.notifyDataSetChanged();
					}
				}
				showToastText(managerResult.getErrorMessage());
			} else if (managerResult != null && managerResult.getErrorCode() == 0) {
				showToastText(managerResult.getErrorMessage());
			} else {
				showToast(R.string.operate_fail);
			}
			break;
		case codeAddAttent:
			BaseResult baseResult = JsonParser.parse(caller.toString().toString(), BaseResult.class);
			// On success the user is marked as followed, the business message is sent through
			// Openfire, the user is saved to both DAOs under group "0", the follow counter goes up
			// by one, and the attention screen is told its status changed.
			if (baseResult != null && baseResult.getErrorCode() == 1) {
				showToastText(baseResult.getErrorMessage());
				// 添加关注
				if (actionType == codeAddAttent) {
					selectedUser.setAttentType(1);
					application.getOpenfireManager().sendBusiness(application.getUserId2(), selectedUser.getUserId(),
							OpenfireManager.BusinessType.addattent);
				} else {
					selectedUser.setAttentType(0);
				}
				attentionDao.saveUser(selectedUser);
				relativesDao.addRelation(selectedUser, String.valueOf("0"));
				counter.increase(1);
				listenerManager.notifyStatusChanged(ContactAttentionActivity.class.getName(), 10);
			} else if (baseResult != null && baseResult.getErrorCode() == 0) {
				showToastText(baseResult.getErrorMessage());
			} else
				showToast(R.string.add_attent_fail);
			break;
		case codeCallMe:
			CallMeSetResult setResult = JsonParser.parse(caller.toString(), CallMeSetResult.class);
			// Code 1 records the called user and then starts a phone call to the number the server
			// sent back. Codes 0 and 2 show the server's message.
			if (setResult != null && setResult.getErrorCode() == 1) {
				new CallPhoneDaoImpl(getActivity()).putValue(selectedUser.getUserId(), selectedUser.getAvailableName());
				Intent phoneIntent = new Intent("android.intent.action.CALL");
				phoneIntent.setData(Uri.parse("tel://" + setResult.getMobile()));
				startActivity(phoneIntent);
			} else if (setResult != null
					&& (setResult.getErrorCode() == 0 || setResult.getErrorCode() == 2)) {
				showToastText(setResult.getErrorMessage());
			} else {
				showToast(R.string.return_value_999);
			}
			break;
		case codeUpdateRemark:
			BaseResult updateResut = JsonParser.parse(caller.toString(), BaseResult.class);
			// Once the server accepts, the new remark and its pinyin header are set on
			// selectedUser. The list redraws and the conversation store is updated only when
			// friendDao.removeUser returns true.
			if (updateResut != null && updateResut.getErrorCode() == 1) {
				selectedUser.setrName(remarkName);
				selectedUser.setPinyinHeader(CommonUtil.getPinyinHeader(remarkName));
				if (friendDao.removeUser(selectedUser)) {
					remarkDao.deleteConversation(selectedUser.getUserId(),remarkName);
					friendAdapter.notifyDataSetChanged();
				}
				showToastText(updateResut.getErrorMessage());
			} else {
				showToast(R.string.operate_fail);
			}
			break;
		case codeAddToTrace:
			BaseResult addResut = JsonParser.parse(caller.toString(), BaseResult.class);
			if (addResut != null && 1 == addResut.getErrorCode()) {
				showToastText(addResut.getErrorMessage());
				traceDao.addUserItem(selectedUser);

			} else {
				showToast(R.string.deal_fail);
			}
			break;
		case codeDrift:
			LocationQueryCheckResult queryUserCheckResult = JsonParser.parse(caller.toString(),
					LocationQueryCheckResult.class);
			if (queryUserCheckResult != null) {
				// Code 0 means no permission and code 2 is ignored. Code 1 needs both coordinates:
				// if either is null or empty, the method returns before any drift state is set.
				if (queryUserCheckResult.getErrorCode() == 0) {
					showToastText("无权限漂移到目标处!");
				} else if (queryUserCheckResult.getErrorCode() == 1) {
					// 执行漂移
					if (queryUserCheckResult.getLat() == null || queryUserCheckResult.getLat().equals("")
							|| queryUserCheckResult.getLon() == null || queryUserCheckResult.getLon().equals("")) {
						showToastText("漂移失败");
						return;
					}
					// 开始漂移
					application.setLocateType(1);
					showToastText("漂移成功!");

					application.setDriftUser(selectedUser);// 漂移用户
					Message msg = new Message();
					msg.what = 9104;
					application.getApiManager().dispatchMessage(MainActivity.class.getName(), msg);
					application.getApiManager().dispatchMessage(HomeActivity.class.getName(), msg);

					// The Location is built with longitude first and latitude second, both parsed
					// from the strings checked above.
					application.setUnicomLocation(new Location(Double.valueOf(queryUserCheckResult.getLon()), Double
							.valueOf(queryUserCheckResult.getLat())));

					// Drift starts only after the locate type, drift user and location are set, so
					// the service starts with that state already in place.
					Intent serviceIntent = new Intent(getActivity(), PangkerService.class);
					serviceIntent.putExtra("SERVICE_INTENT", "DRIFT_START");
					getActivity().startService(serviceIntent);

				} else if (queryUserCheckResult.getErrorCode() == 2) {
				} else {
					showToast(R.string.return_value_999);
				}
			} else {
				showToast(R.string.return_value_999);
			}
			break;
		case codeDriftCancel:
			BaseResult baseResult2 = JsonParser.parse(caller.toString(), BaseResult.class);
			// On success the locate type and drift user are reset, undoing what a drift set; on
			// failure they stay as they are.
			if (baseResult2 != null && baseResult2.getErrorCode() == 1) {
				application.setLocateType(0);
				application.setDriftUser((UserItem) null);
			}
			break;
		default:
			break;
		}
	}

	protected final void filterFriends(CharSequence s) {
		List<UserItem> showList = new ArrayList<UserItem>();
		// An empty query shows friendList itself, not a copy. Otherwise rows are matched
		// case-insensitively on the available name, so "li" matches "Li Lei".
		if (s == null || s.length() <= 0) {
			showList = friendList;
		}
		if (s != null && s.length() > 0) {
			for (UserItem userItem : friendList) {
				if (userItem.getAvailableName().toLowerCase().contains(s.toString().toLowerCase())) {
					showList.add(userItem);
				}
			}
		}
		friendAdapter.setUserItems(showList);
		s.length();
		// The empty view shows exactly when the filter leaves no rows.
		emptyViewHelper.setEmptyVisible(friendAdapter.getCount() == 0);// 搜索结果为空，显示空列表信息
	}

	/**
	 * *************************监听函数 **********************************
	 */
	@Override
	public void onStatusChanged(int statusCode) {
		// Status codes pass through unchanged as the message's what value, so uiHandler decides
		// what each one means.
		uiHandler.sendEmptyMessage(statusCode);
	}

	public final void scrollToTop() {
		stickyListView.setSelection(0);
	}

	@Override
	public void onUserItemChanged(UserItem userItem) {
		Message message = new Message();
		// The changed user goes in message.obj, with 11 as the message's what value.
		message.what = 11;
		message.obj = userItem;
		uiHandler.sendMessage(message);
	}

	@Override
	public void onRefresh() {
		// A pull-to-refresh is sent to uiHandler as message 24, not loaded here.
		uiHandler.sendEmptyMessage(24);
	}

}
