/*
 * Shows two lists of recommended resources, received and sent, on a two-page pager switched by
 * radio tabs. Each list pages rows out of the local store boxResDao and refreshes from the server.
 * Every request goes through SupportRequester, and uiCallBack routes the reply by its code: 257
 * for received, 258 for sent, 1 for an operation on curBoxRes. A refresh reply replaces the
 * adapter contents, stores the server total under a per-list preference key and saves the new rows
 * on a background thread. curBoxRes, actionType and optype must be set before an operation is
 * sent, because the callback reads them to decide which list, store record and total to change.
 */
package com.selsator.pangker.activity.resource;

import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.MsgInfoActivity;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.BoxResAdapter;
import com.selsator.pangker.data.BoxResDao;
import com.selsator.pangker.data.UserStatusStore;
import com.selsator.pangker.dao.MsgInfoStore;
import com.selsator.pangker.dao.RecommendDaoImpl;
import com.selsator.pangker.dao.UserStatusDaoImpl;
import com.selsator.pangker.entity.BoxResInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.BoxResResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.DialogClickListener;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.HorizontalPager;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class ResRecommendActivity extends ActionBarPopActivity implements SupportCallback {

	

	/**
	 * Cleared for this user only when a refresh of the sent list succeeds.
	 */
	private UserStatusStore userStatusStore;
	// 最近一次提交的操作类型
	private String optype;

	RadioGroup searchRadioGroup;
	HorizontalPager horizontalPager;
	PullToRefreshListView acceptPullList;
	private ListView acceptListView;
	private EmptyView acceptEmptyView;
	LoadMoreController acceptLoadMore;
	BoxResAdapter acceptAdapter;

	private PullToRefreshListView sendPullList;
	private ListView sendListView;
	private EmptyView sendEmptyView;
	LoadMoreController sendLoadMore;
	BoxResAdapter sendAdapter;
	/**
	 * The entry being acted on; showDeleteDialog and sendRecommendOp read it, so it must be
	 * non-null before either is called.
	 */
	BoxResInfo curBoxRes;
	/**
	 * One dialog shared by the delete action and the play-setting menu; each caller installs its
	 * own listener and items before showing it.
	 */
	TextTableDialog typeDialog;

	String userId;
	private RecommendListUpdateThread saveThread;
	BoxResDao boxResDao;
	private int recommendType;// 推荐播放类型

	private ActionItem[] typeItems;

	/**
	 * Set by showDeleteDialog and read in uiCallBack code 1 to pick the adapter, the store flag
	 * and the preference key to decrement.
	 */
	int actionType = 0;// 0：收到的推荐，1：发出的推荐
	int[] typeIds = null;
	private String[] typeNames = null;

	/**
	 * True while the next received-list reply should replace the list instead of appending to it;
	 * it is reset once a non-empty page arrives.
	 */
	boolean refreshAccept = false;
	boolean refreshSend = false;
	private LoadMoreListener acceptPullListener = new RecommendLoadMoreListener(
			this);
	private LoadMoreListener sendPullListener = new RecommendLoadMoreCallback(
			this);

	/**
	 * The single delete action, with id 10, shown by showDeleteDialog.
	 */
	ActionItem[] actionItems = { new ActionItem(10, "删除") };

	DialogClickListener openOptionListener = new RecommendOpenOptionListener(this);
	DialogClickListener sendOptionListener = new RecommendSendOptionListener(this);

	/**
	 * Server total of received entries, stored under KEY_RecommendAcc_SUM; it is passed to the
	 * load-more controller as the full list size.
	 */
	private int acceptSum = 0;
	int sendSum = 0;
	boolean firstLoad = true;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.res_recommend);
		boxResDao = new RecommendDaoImpl(this);
		userStatusStore = new UserStatusDaoImpl(this);
		userId = mApplication.getUserId2();

		// 处理 FROM_ID 对应的消息状态
		String friendId = getIntent().getStringExtra("FROM_ID");
		if (!CommonUtil.isBlank(friendId) && !CommonUtil.isBlank(friendId)) {
			// 交给MsgInfoActivity处理
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = 3;
			msg.obj = friendId;
			boolean result = mApplication.getApiManager()
					.dispatchMessage(MsgInfoActivity.class.getName(), msg);

			if (!result) {
				MsgInfoStore msgInfoStore = new MsgInfoStore(this);
				// MsgInfoActivity 未处理时直接更新消息状态
				msgInfoStore
						.setMessageState(friendId, 3);
			}
		}

		typeIds = getResources().getIntArray(R.array.res_recommend_ids);
		typeNames = getResources().getStringArray(R.array.res_recommend_names);
		this.getResourceDimen(R.dimen.photo_side_length_middle);

		getCustomActionBar().setTitle("推荐收发箱");
		RadioButton bt = (RadioButton) findViewById(R.id.downloadsys);
		bt.setText("收到的推荐");
		RadioButton bt1 = (RadioButton) findViewById(R.id.uploadsys);
		bt1.setText("发出的推荐");

		searchRadioGroup = (RadioGroup) findViewById(R.id.searchRadioGroup);
		searchRadioGroup
				.setOnCheckedChangeListener(new RecommendCheckChangeListener(this));

		horizontalPager = (HorizontalPager) findViewById(R.id.horizontal_pager);
		horizontalPager
				.setOnScreenSwitchListener(new RecommendTabSwitchListener(this));

		acceptPullList = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_acceptlistview); // 推荐列表listview
		sendPullList = (PullToRefreshListView) this
				.findViewById(R.id.pull_refresh_sendlistview); // 推荐列表listview

		// 设置 listView
		acceptListView = (ListView) acceptPullList.getRefreshableView();
		acceptListView.setCacheColorHint(R.color.clarity);
		acceptListView.setDividerHeight(1);
		acceptEmptyView = new EmptyView(this);
		acceptEmptyView.showEmpty(R.string.no_recommend_res);
		acceptEmptyView.attachTo(acceptListView);

		acceptLoadMore = new LoadMoreController(this);
		acceptLoadMore.setListView(acceptListView);
		acceptLoadMore.setLoadMoreListener(acceptPullListener);
		acceptLoadMore.reset();

		acceptAdapter = new BoxResAdapter(this, new ArrayList<BoxResInfo>(),
				getImageLoader());
		acceptAdapter
				.setLongClickListener(new RecommendItemLongClickListener(this));
		acceptListView.setAdapter(acceptAdapter);
		acceptListView.setFocusable(true);
		// 设置listview刷新监听器
		acceptPullList.setOnRefreshListener(new RecommendRefreshListener2(this));

		// With no received rows stored locally, the server is asked for the first page with
		// refreshAccept set so the reply replaces the list; otherwise the first page comes from
		// the local store.
		int accCount = boxResDao.countBoxRes(userId, true);
		acceptSum = getSharedPreferencesUtil().getInt(
				"KEY_RecommendAcc_SUM", 0);
		if (accCount == 0) {
			refreshAccept = true;
			// 本地没有记录时请求收到的推荐列表
			requestAcceptList("");
		} else {
			loadMoreAccept();
		}

		// 设置 listView
		sendListView = (ListView) sendPullList.getRefreshableView();
		sendEmptyView = new EmptyView(this);
		sendEmptyView.attachTo(sendListView);

		sendLoadMore = new LoadMoreController(this);
		sendLoadMore.setListView(sendListView);
		sendLoadMore.setLoadMoreListener(sendPullListener);
		sendLoadMore.reset();

		sendAdapter = new BoxResAdapter(this,
				new ArrayList<BoxResInfo>(), getImageLoader());
		sendAdapter.setLongClickListener(new RecommendLongClickListener(this));
		sendListView.setAdapter(sendAdapter);

		sendEmptyView.showEmpty(R.string.no_send_res);

		sendPullList.setOnRefreshListener(new RecommendRefreshListener(this));
	}

	/**
	 * Appends the next stored page of received rows, using the adapter's current count as the
	 * offset. For example, with 20 rows shown, the store is read from row 20. It returns false
	 * when the store yields nothing, and the controller count is not touched in that case.
	 */
	final boolean loadMoreAccept() {
		boolean result = true;

		List<BoxResInfo> list = boxResDao.getBoxRes(userId, true,
				acceptAdapter.getCount());
		int size = list.size();
		if (size == 0) {
			result = false;
		} else {
			acceptAdapter.addResInfos(list);
			acceptLoadMore.setCount(acceptAdapter.getCount(), acceptSum);
		}
		return result;
	}

	/**
	 * Same paging as loadMoreAccept for sent rows, but the controller ceiling is sendSum, which is
	 * only set by a refresh reply for the sent list.
	 */
	final boolean loadMoreSend() {
		boolean result = false;

		List<BoxResInfo> list = boxResDao.getBoxRes(userId, false,
				sendAdapter.getCount());
		if (list.size() != 0) {
			sendAdapter.addResInfos(list);
			sendLoadMore.setCount(sendAdapter.getCount(), sendSum);
			result = true;
		}
		return result;
	}

	// 弹出当前推荐资源的删除对话框，type 为 0 表示收到的推荐，1 表示发出的推荐
	final void showDeleteDialog(int type) {
		if (typeDialog == null) {
			// The dialog is created once and shared with the settings menu, so each use sets its
			// own listener.
			typeDialog = new TextTableDialog(this, (byte) 0);
		}
		typeDialog.setItemListener(sendOptionListener);
		typeDialog.setItems(actionItems);
		typeDialog.setTitleText(curBoxRes.getResName());
		actionType = type;
		typeDialog.show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		// The shared title menu is reused here; its action_commend_type item is restyled as the
		// play-setting button.
		inflater.inflate(R.menu.base_title_menu, menu);
			MenuItem myResource = menu.findItem(R.id.action_commend_type);
			myResource.setIcon(R.drawable.actionbar_setting);
			myResource.setTitle(R.string.res_recommend_setting);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isBack = true;
		// Handle presses on the action bar items
		int menuId = item.getItemId();
		switch (menuId) {
		case R.id.action_commend_type:
			// 获取播放类型
			recommendType = getSharedPreferencesUtil().getInt(
					"KEY_RECOMMEND_OPEN" + mApplication.getUserId2(),
					typeIds[1]);
			typeItems = new ActionItem[typeIds.length];
			for (int i = 0; i < typeIds.length; i++) {
				ActionItem item2 = new ActionItem(typeIds[i], typeNames[i],
						recommendType == typeIds[i]);
				typeItems[i] = item2;
			}
			if (typeDialog == null) {
				typeDialog = new TextTableDialog(this, (byte) 0);
			}
			typeDialog.setItemListener(openOptionListener);
			typeDialog.replaceItems(typeItems);
			typeDialog.setTitleText("歌曲推荐播放设置");
			typeDialog.show();
			break;
		default:
			isBack = super.onOptionsItemSelected(item);
			break;
		}
		return isBack;
	}

	@Override
	public void uiCallBack(Object response, int actionCode) {
		// On a failed transport, only the pull spinner of the matching list is stopped and a
		// generic error is shown, so the list does not stay in its refreshing state.
		if (!HttpResponseStatus(response)) {
			if (actionCode == 257) {
				acceptPullList.onRefreshComplete();
				acceptEmptyView.showEmpty(R.string.return_value_999);
			}
			if (actionCode == 258) {
				sendPullList.onRefreshComplete();
				sendEmptyView.showEmpty(R.string.return_value_999);
			}
			return;
		}

		switch (actionCode) {
		case 257: { // 收到的推荐
			acceptPullList.onRefreshComplete();
			BoxResResult boxResResult = JsonParser.fromJson(response.toString(), BoxResResult.class);
			// Error code 1 means success; code 0 puts the server's message in the empty view, and
			// a null parse or any other code shows the generic error.
			if (boxResResult != null && boxResResult.getErrorCode() == 1) {
				List<BoxResInfo> boxResList = boxResResult.getInBoxRes();
				if (boxResList != null) {
					if (boxResResult.getCount() > 0) {
						for (BoxResInfo boxResInfo : boxResList) {
							// Each row is stamped with the current user id before it reaches the
							// adapter and the background save.
							boxResInfo.setUserId(mApplication.getUserId2());
						}

						if (refreshAccept) {
							// On a refresh, setBoxResFlag is called on the user's received rows
							// before the adapter content is replaced and the new total is
							// persisted.
							boxResDao.setBoxResFlag(userId, true);
							acceptAdapter.setResInfos(boxResList);
							acceptSum = boxResResult.getTotalCount();
							// 记录列表总大小
							getSharedPreferencesUtil().putInt2(
									"KEY_RecommendAcc_SUM",
									acceptSum);
							refreshAccept = false;
						} else {
							acceptAdapter.addResInfos(boxResList);
						}

						// A fresh thread is started for each non-empty page to write boxResList to
						// the store.
						saveThread = null;
						saveThread = new RecommendListUpdateThread(this, boxResList);
						saveThread.start();
					} else {
						// 清空上次的list
						if (refreshAccept) {
							// A refresh that returns a zero count replaces the list with the
							// returned rows and shows the empty message.
							acceptAdapter.setResInfos(boxResList);
							acceptEmptyView
									.showEmpty(R.string.no_recommend_res);
						}
					}
					// The total is read back from preferences, not from acceptSum. For example, a
					// stored total of 25 with 10 rows shown gives the controller 10 of 25.
					int total = getSharedPreferencesUtil().getInt(
							"KEY_RecommendAcc_SUM", 0);
					acceptLoadMore.setCount(acceptAdapter.getCount(), total);
				} else {
					if (refreshAccept) {
						acceptAdapter.setResInfos(new ArrayList<BoxResInfo>());
						acceptEmptyView.showEmpty(R.string.no_recommend_res);
					}
					showToast(boxResResult.getErrorMessage());
				}
			} else if (boxResResult != null && boxResResult.getErrorCode() == 0) {
				acceptEmptyView.showEmpty(R.drawable.emptylist_icon,
						boxResResult.getErrorMessage());
			} else {
				acceptEmptyView.showEmpty(R.string.return_value_999);
			}
		}
			break;

		case 258: { // 发出的推荐
			sendPullList.onRefreshComplete();
			BoxResResult boxResResult = JsonParser.fromJson(response.toString(), BoxResResult.class);
			if (boxResResult != null && boxResResult.getErrorCode() == 1) {
				List<BoxResInfo> boxResList = boxResResult.getOutBoxRes();
				if (boxResList != null) {
					if (boxResResult.getCount() > 0) {
						for (BoxResInfo boxResInfo : boxResList) {
							boxResInfo.setUserId(mApplication.getUserId2());
						}
						if (refreshSend) {
							sendSum = boxResResult.getTotalCount();
							// 记录列表总大小
							getSharedPreferencesUtil().putInt2(
									"KEY_RecommendSend_SUM",
									sendSum);
							// Unlike the received branch, a sent refresh also clears the user
							// status store before the flag is reset and the list replaced.
							userStatusStore.clearUserStatus(userId);
							boxResDao.setBoxResFlag(userId, false);
							sendAdapter.setResInfos(boxResList);
							refreshSend = false;
						} else {
							sendAdapter.addResInfos(boxResList);
						}
						saveThread = null;
						saveThread = new RecommendListUpdateThread(this, boxResList);
						saveThread.start();
					} else {
						if (refreshSend) {
							sendAdapter.setResInfos(boxResList);
							sendEmptyView.showEmpty(R.string.no_send_res);
						}
					}
					int total = getSharedPreferencesUtil().getInt(
							"KEY_RecommendSend_SUM", 0);
					sendLoadMore.setCount(sendAdapter.getCount(), total);
				} else {
					if (refreshSend) {
						sendAdapter.setResInfos(new ArrayList<BoxResInfo>());
						sendEmptyView.showEmpty(R.string.no_send_res);
					}
					showToast(boxResResult.getErrorMessage());
				}
			} else if (boxResResult != null && boxResResult.getErrorCode() == 0) {
				sendEmptyView.showEmpty(R.drawable.emptylist_icon,
						boxResResult.getErrorMessage());
			} else {
				sendEmptyView.showEmpty(R.string.return_value_999);
			}
		}
			break;
		// 推荐操作的结果
		case 1: {
			// 基本结果
			BaseResult result = JsonParser.fromJson(response.toString(), BaseResult.class);
			if (result != null) {
				if (result.getErrorCode() == 1) {
					// optype 为 "2" 时不删除推荐条目
					if (!optype.equals("2")) {
						switch (actionType) {
						case 0:
							// Id 不为空且不为 0 时更新条目，否则按 recommend_id 删除
							if (curBoxRes.getId() != null
									&& curBoxRes.getId() != 0) {
								// The list row is removed and the stored total decremented only
								// when the store update or delete reports success, so the list and
								// the store stay in step.
								if (boxResDao.updateBoxRes(curBoxRes, true)) {
									acceptAdapter.removeResInfo(curBoxRes);
									decrementSum("KEY_RecommendAcc_SUM");
								}
							} else {
								// 根据curBoxRes中的recommend_id来删除对应的条目
								if (boxResDao.deleteBoxRes("recommend_id",
										curBoxRes.getRecord_id())) {
									acceptAdapter.removeResInfo(curBoxRes);
									decrementSum("KEY_RecommendAcc_SUM");
								}
							}
							break;
						case 1:
							if (curBoxRes.getId() != null
									&& curBoxRes.getId() != 0) {
								if (boxResDao.updateBoxRes(curBoxRes, false)) {
									sendAdapter.removeResInfo(curBoxRes);
									decrementSum("KEY_RecommendSend_SUM");
								}
							} else {
								// 根据curBoxRes中的recommend_id来删除对应的条目
								if (boxResDao.deleteBoxRes("recommend_id",
										curBoxRes.getRecord_id())) {
									sendAdapter.removeResInfo(curBoxRes);
									decrementSum("KEY_RecommendSend_SUM");
								}
							}
							break;
						default:
							break;
						}
					}
				} else if (result.getErrorCode() == 0) {
					showToast(result.getErrorMessage());
				} else {
					showToast(R.string.to_server_fail);
				}
			} else {
				showToast(R.string.to_server_fail);
			}
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Reads the stored total, default 0, and writes it back one lower; for example 25 becomes 24.
	 * The in-memory acceptSum and sendSum fields are not changed.
	 */
	private void decrementSum(String recommendKey) {
		int acc_sum = getSharedPreferencesUtil().getInt(recommendKey, 0);
		acc_sum = acc_sum - 1;
		getSharedPreferencesUtil().putInt2(recommendKey, acc_sum);
	}

	/**
	 * 向服务器提交对当前推荐资源的操作
	 */
	public final void sendRecommendOp(long record_id, String op) {
		// optype is kept for the callback. The batch is taken from curBoxRes, so record_id should
		// belong to that same entry.
		optype = op;
		SupportRequester requestHelper = new SupportRequester(ResRecommendActivity.this, ResRecommendActivity.this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("uid", userId));
		parameters.add(new Parameter("resid", String.valueOf(record_id)));
		parameters.add(new Parameter("batch", String.valueOf(curBoxRes.getBatch())));
		parameters.add(new Parameter("optype", op));
		// Code 1 routes the reply to the operation branch of uiCallBack, and a wait dialog is
		// shown while it runs.
		requestHelper.requestWithDialogCode(ServerUrls.getRecommendOpUrl(), parameters, true,
				getResourcesMessage(R.string.please_wait), 1);
	}

	/**
	 * Always asks for the first ten rows ("0,10"); fromId is sent only when it is not blank. The
	 * pull spinner is shown only for a blank fromId, that is, a full refresh, and the reply
	 * arrives in uiCallBack under code 257.
	 */
	public final void requestAcceptList(String fromId) {
		SupportRequester requestHelper = new SupportRequester(ResRecommendActivity.this, ResRecommendActivity.this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userId", userId));
		if (!CommonUtil.isBlank(fromId)) {
			parameters.add(new Parameter("fromId", fromId));
		}
		parameters.add(new Parameter("limit", "0,10"));
		requestHelper.requestWithCode(ServerUrls.getRecommendAcceptListUrl(), parameters,
				257);
		if (CommonUtil.isBlank(fromId)) {
			acceptPullList.setRefreshing();
		}
	}

	/**
	 * Mirror of requestAcceptList for sent recommendations; the reply arrives under code 258.
	 */
	public final void requestSendList(String fromId) {
		SupportRequester requestHelper = new SupportRequester(ResRecommendActivity.this, ResRecommendActivity.this);
		List<Parameter> parameters = new ArrayList<Parameter>();
		parameters.add(new Parameter("userId", userId));
		if (!CommonUtil.isBlank(fromId)) {
			parameters.add(new Parameter("fromId", fromId));
		}
		parameters.add(new Parameter("limit", "0,10"));
		requestHelper.requestWithCode(ServerUrls.getRecommendSendListUrl(), parameters,
				258);
		if (CommonUtil.isBlank(fromId)) {
			sendPullList.setRefreshing();
		}
	}

}
