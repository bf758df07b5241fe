/*
 * Shows the message feed of the current world as a fragment: cached rows are read from the local
 * store first, then an IQ asks the server for newer rows (refresh) or older rows (load more).
 * Answers reach uiCallBack with code 0 for a refresh and 1 for older rows. lastWorldId holds the
 * id of the last row shown and drives both paging and the footer state. supportRequestPending
 * allows one request in flight, and requestAttempts limits refresh retries. The IM receiver lives
 * from onCreateView to onDestroyView, and the service is started with a start extra in onCreate
 * and an over extra in onDestroy.
 */
package com.selsator.pangker.activity.pangker;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selsator.pangker.activity.CommonFramentActivity;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.WorldNewsAdapter;
import com.selsator.pangker.api.Resettable;
import com.selsator.pangker.chat.iq.WorldNewsIQ;
import com.selsator.pangker.chat.request.RequestSender;
import com.selsator.pangker.data.WorldInfoStore;
import com.selsator.pangker.data.WorldNewsCollectionStore;
import com.selsator.pangker.dao.WorldDaoImpl;
import com.selsator.pangker.dao.WorldNewsDaoImpl;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.entity.WorldItem;
import com.selsator.pangker.entity.WorldNewsCollection;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.response.WorldMsgFlowResult;
import com.selsator.pangker.service.PangkerService;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.listview.ListScrollListener;
import com.selsator.pangker.ui.listview.PinnedSectionListView;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

import mobile.json.JsonParser;

import org.jivesoftware.smack.packet.IQ;

public class PangkerActivity extends CommonFramentActivity implements Resettable, SupportCallback {

	private PinnedSectionListView worldListView;

	private WorldInfo worldInfo;

	WorldNewsAdapter worldNewsAdapter;

	private PangkerWorldHeaderHolder headerHolder;
	LoadMoreController loadMoreController;

	WorldNewsCollectionStore newsCollectionStore;
	WorldInfoStore worldInfoStore;
	private PreferenceStore preferenceStore;
	private RequestSender requestSender;
	private PangkerImLoginReceiver imLoginReceiver;

	private final int worldRequestCode = 34;

	/**
	 * Id of the last row shown; 1 or below makes updateLoadMoreState hide the footer.
	 */
	int lastWorldId = 0;

	private ListScrollListener scrollListener = new PangkerRefreshListener(this);

	/**
	 * Incremented by loadWorldNews; a failed refresh is retried while this stays below 3.
	 */
	int requestAttempts = 0;

	private LoadMoreListener loadMoreListener = new PangkerWorldListener(this);

	/**
	 * Set when an IQ is sent and cleared first thing in uiCallBack; while it is set,
	 * requestSupport drops new requests instead of queueing them.
	 */
	private boolean supportRequestPending = false;

	/**
	 * 去除flag为1的消息。
	 * 
	 * @param collectionList
	 */
	private static List<WorldNewsCollection> removeFlaggedItems(List<WorldNewsCollection> collectionList) {
		// Walks backwards so that removing index i does not shift the elements still to be
		// checked; for flags [0,1,1], index 2 and then index 1 are removed, leaving [0]. The list
		// passed in is changed and returned.
		int i = collectionList.size() - 1;
		while (i >= 0) {
			if (collectionList.get(i).getFlag() == 1) {
				collectionList.remove(i);
			}
			i--;
		}

		return collectionList;
	}

	/**
	 * 向服务器请求世界消息
	 */
	private void requestSupport(int lines, int isUpdate) {
		// isUpdate is sent with the IQ and comes back as uiCallBack's requestCode: 0 for a
		// refresh, 1 for older rows. lines is sent as the max id.
		if (!supportRequestPending) {
			WorldNewsIQ iq = new WorldNewsIQ();
			iq.setFrom(CommonUtil.toPangkerAccount(application.getUserId2()));
			iq.setType(IQ.Type.GET);
			iq.setPacketID("pangker");
			iq.setMaxId((long) lines);
			iq.setIfGet(isUpdate);
			iq.resetCount();
			iq.setWorldId(String.valueOf(application.getWorldInfo().getId()));
			iq.setAuthenticator("");
			iq.setSystime(application.getServerTime());
			String message = "supportRequest Service time =>(" + application.getServerTime() + ")";
			requestSender.sendIq(iq, isUpdate);
			supportRequestPending = true;
		}
	}

	/**
	 * 按编码查找当前世界的条目
	 * 
	 * @param itemCode
	 */
	WorldItem findWorldItem(String itemCode) {
		// Linear search by item code; returns null when the world has no item list or none
		// matches.
		if (application.getWorldInfo().getWorldItems() != null) {
			for (WorldItem item : application.getWorldInfo().getWorldItems()) {
				if (item.getItemCode().equals(itemCode)) {
					return item;
				}
			}
		}
		return null;
	}

	void disableRetry() {
		// 10 is above the 3-attempt limit in uiCallBack, so failed refreshes stop being retried.
		requestAttempts = 10;
	}

	/**
	 * 加载更多：本地数据完整时从数据库加载，否则请求服务器
	 * 
	 * @param lastId
	 */
	void loadMoreFromLocal(int lastId) {
		// With lastId 0 or less there is nothing older, so the footer is hidden.
		if (lastId > 0) {
			// When the store's flag for lastId is zero or less, the page comes from the store;
			// otherwise the server is asked with code 1, for example lastId 40 sends max id 41.
			if (newsCollectionStore.getWorldNewsCollectionFlag(application.getWorldInfo().getId().longValue(), lastId) <= 0) {
				List<WorldNewsCollection> dbNewsCollections = newsCollectionStore.getWorldNewsCollections(application
						.getWorldInfo().getId().longValue(), lastId);
				if (!dbNewsCollections.isEmpty()) {
					// lastWorldId moves to the last row before flagged rows are dropped, so paging
					// still advances when that row is flagged.
					lastWorldId = dbNewsCollections.get(dbNewsCollections.size() - 1).get_id();
				}
				worldNewsAdapter.addCollections(removeFlaggedItems(dbNewsCollections));
				updateLoadMoreState();
			} else {
				requestSupport(lastId + 1, 1);
			}
		} else {
			loadMoreController.hideLoadMore();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 returning RESULT_OK refreshes the header's wall bubble.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			headerHolder.wallBubble.refresh();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stores are built here because onCreateView reads preferenceStore and loadWorldNews
		// reads newsCollectionStore.
		application.setApiObserver(this);
		getActivity().startService(new Intent(getActivity(), PangkerService.class).putExtra("SERVICE_INTENT", "INTENT_SECRET_START"));
		preferenceStore = new PreferenceStore(getActivity());
		newsCollectionStore = new WorldNewsDaoImpl(getActivity());
		worldInfoStore = new WorldDaoImpl(getActivity());
		requestSender = new RequestSender(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.pangker_main_activity, container, false);
		imLoginReceiver = new PangkerImLoginReceiver(this);
		// Registered per view and unregistered in onDestroyView, so a rebuilt view holds only one
		// registration.
		getActivity().registerReceiver(imLoginReceiver, new IntentFilter("BROADCAST_IM_ACTION"));
		preferenceStore.putBoolean2("NEW_WORLD_NOTICE", false);

		// 初始化头部
		if (application.getWorldInfo() != null) {
			// Later lines use headerHolder and worldInfo without null checks, so this view needs a
			// current world in the application.
			headerHolder = new PangkerWorldHeaderHolder(this);
		}
		if (preferenceStore.getBoolean("NEW_WORLD_NOTICE", true))
			getActivity();

		// 初始化列表
		worldListView = (PinnedSectionListView) findChildView(R.id.lv_world_news);

		worldListView.setScrollListener(scrollListener);

		headerHolder.attachToList(worldListView);

		worldNewsAdapter = new WorldNewsAdapter(getActivity(), new ArrayList<WorldNewsCollection>(),
				ImageLoader.getInstance());

		worldListView.setAdapter(worldNewsAdapter);
		// 初始化加载更多
		loadMoreController = new LoadMoreController(getActivity());
		loadMoreController.setLoadMoreListener(loadMoreListener);
		loadMoreController.attachTo(worldListView);
		// The footer starts hidden; updateLoadMoreState decides later whether to show it.
		loadMoreController.hideLoadMore();
		// 加载缓存的数据和从服务器端获取数据
		worldInfo = application.getWorldInfo();
		String message = "PangkerActivity---世界信息=" + worldInfo.toString();
		headerHolder.refreshWorldInfo();
		loadWorldNews();
		return rootView;
	}

	final void loadWorldNews() {
		// 先从本地获取当前世界的消息
		lastWorldId = newsCollectionStore.countWorldNewsCollections(application.getWorldInfo().getId().longValue());
		if (lastWorldId > 0) {
			List<WorldNewsCollection> dbNewsCollections = newsCollectionStore.getWorldNewsCollections(application
					.getWorldInfo().getId().longValue(), lastWorldId);
			if (!dbNewsCollections.isEmpty()) {
				lastWorldId = dbNewsCollections.get(dbNewsCollections.size() - 1).get_id();
			}
			worldNewsAdapter.setCollections(removeFlaggedItems(dbNewsCollections));

			String message = "首先本地数据库加载=>(" + lastWorldId + ","
					+ (dbNewsCollections.isEmpty() ? null : dbNewsCollections.get(dbNewsCollections.size() - 1)) + ")";
		}

		// Always asks the server after showing the cache; lastWorldId is 0 here when nothing is
		// cached.
		requestAttempts++;
		String loginMessage = "isLoggedIn = " + application.getOpenfireManager().isLoggedIn();
		String attemptMessage = "正在尝试第" + requestAttempts + "次请求网络数据。";
		// 请求网络获取数据
		requestSupport(lastWorldId, 0);
	}

	final void updateLoadMoreState() {
		// Any id above 1 asks the store's removeWorldNewsCollection, and its result decides the
		// footer: true hides it, false shows it.
		if (lastWorldId <= 1) {
			loadMoreController.hideLoadMore();
		} else if (newsCollectionStore.removeWorldNewsCollection(application.getWorldInfo().getId(), lastWorldId)) {
			loadMoreController.hideLoadMore();
		} else {
			loadMoreController.showLoadMore();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(imLoginReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().startService(new Intent(getActivity(), PangkerService.class).putExtra("SERVICE_INTENT", "INTENT_SECRET_OVER"));
		application.setApiCallback(null);
	}

	@Override
	public final void onReset() {
		if (headerHolder.wallBubble != null) {
			headerHolder.wallBubble.reset();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		headerHolder.refreshWorldInfo();
		// Runs only when the world changed since the view was built; the attempt count is reset so
		// the new world gets fresh retries.
		if (!(worldInfo == null) && !worldInfo.getId().equals(application.getWorldInfo().getId())) {
			worldInfo = application.getWorldInfo();
			worldListView.startRefresh();
			requestAttempts = 0;
			loadWorldNews();
			worldListView.setSelection(0);
		}

	}

	public final void scrollToTop() {
		worldListView.setSelection(0);
	}

	@Override
	public void uiCallBack(Object requestResult, int requestCode) {
		// Cleared before anything else so that a retry through loadWorldNews is not dropped as
		// still pending.
		supportRequestPending = false;
		WorldMsgFlowResult result = null;
		String response = requestResult.toString();

		if (!isResultOk(requestResult, false)) {
			// requestSupport sends 0 or 1 as requestCode; a failed refresh (0) is retried through
			// loadWorldNews while fewer than 3 attempts have been made.
			if (requestCode == 1 || requestAttempts >= 3) {// 请求失败
				loadMoreController.showLoadMore();
				worldListView.onRefreshComplete();
			}
			if (requestCode == 0 && requestAttempts < 3) {
				loadWorldNews();
			}
			return;
		}
		result = JsonParser.fromJson(response, WorldMsgFlowResult.class);
		switch (requestCode) {
		// 获取更多历史信息
		case 1:
			if (result != null && result.getMsgFlow() != null && result.getMsgFlow().size() > 0) {
				// 将数据集加入缓存
				final List<WorldNewsCollection> newsCollections = result.getMsgFlow();
				new WorldNewsCacheThread(this, newsCollections).start();
				// newMinLines is read from the first row and lastWorldId from the last row, both
				// before flagged rows are removed.
				int newMinLines = newsCollections.get(0).get_id();
				if (!newsCollections.isEmpty()) {
					lastWorldId = newsCollections.get(newsCollections.size() - 1).get_id();
				}

				// 显示数据
				List<WorldNewsCollection> removeFlaggedItems = removeFlaggedItems(newsCollections);
				worldNewsAdapter.addCollections(removeFlaggedItems);
				String message = "Service数据返回=>(" + newMinLines + "," + lastWorldId + ")";
			}
			updateLoadMoreState();
			break;
		// 下拉刷新，获取最近的信息
		case 0:
			if (result != null && result.getMsgFlow() != null && result.getMsgFlow().size() > 0) {
				// 将数据集加入缓存
				final List<WorldNewsCollection> newsCollections = result.getMsgFlow();
				new WorldNewsCacheThread(this, newsCollections).start();
				int newMinLines = newsCollections.get(0).get_id();
				int newMaxLines = newsCollections.get(newsCollections.size() - 1).get_id();
				// 显示数据
				List<WorldNewsCollection> removeFlaggedItems = removeFlaggedItems(newsCollections);

				// A short refresh (under 10 unflagged rows) whose last id is exactly one above
				// lastWorldId is filled from the store; for example 4 rows ending at id 51 with
				// lastWorldId 50 read 6 cached rows starting at 50.
				if (removeFlaggedItems.size() < 10 && newMaxLines - lastWorldId == 1) {
					int count = 10 - removeFlaggedItems.size();
					List<WorldNewsCollection> collectionPage = newsCollectionStore.getWorldNewsCollectionPage(
							application.getWorldInfo().getId().longValue(), lastWorldId, count);
					if (!collectionPage.isEmpty()) {
						newMaxLines = collectionPage.get(collectionPage.size() - 1).get_id();
					} else {
						// An empty cache page sets 0, which makes updateLoadMoreState hide the
						// footer.
						newMaxLines = 0;
					}
					List<WorldNewsCollection> lastPageCollections = removeFlaggedItems(collectionPage);
					removeFlaggedItems.addAll(lastPageCollections);
				}

				worldNewsAdapter.setCollections(removeFlaggedItems);
				lastWorldId = newMaxLines;
				String message = "Service数据返回=>(" + newMinLines + "," + lastWorldId + ")";
				updateLoadMoreState();
			} else {
				// An empty server answer falls back to the cached rows, read the same way as in
				// loadWorldNews.
				lastWorldId = newsCollectionStore.countWorldNewsCollections(application.getWorldInfo().getId()
						.longValue());
				if (lastWorldId > 0) {
					List<WorldNewsCollection> dbNewsCollections = newsCollectionStore.getWorldNewsCollections(
							application.getWorldInfo().getId().longValue(), lastWorldId);
					if (!dbNewsCollections.isEmpty()) {
						lastWorldId = dbNewsCollections.get(dbNewsCollections.size() - 1).get_id();
					}
					worldNewsAdapter.setCollections(removeFlaggedItems(dbNewsCollections));
				} else {
					worldNewsAdapter.setCollections(new ArrayList<WorldNewsCollection>());
				}
			}
			updateLoadMoreState();

			worldListView.onRefreshComplete();
			break;
		default:
			break;
		}
	}
}
