/*
 * Shows users near the same WiFi sources in a pull-to-refresh list. On create it builds the list,
 * the empty view and the pager. loadNeighbors then checks a per-user preference and the WiFi
 * state, and asks by dialog to turn either one on. searchNeighbors reads the locator's user info
 * and, when WiFi data exists, starts a WifiLocationRequest with this activity as its callback.
 * uiCallBack parses the reply into the adapter and the pager, and both pull-to-refresh and
 * load-more rerun searchNeighbors.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.Menu;
import android.widget.ListView;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.NearUserListAdapter;
import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.entity.index.IndexResponse;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.PullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.PangkerDialog;
import com.selsator.pangker.util.PreferenceStore;
import com.wifi.locate.core.WifiLocateManager;
import com.wifi.locate.core.WifiLocationRequest;
import com.wifi.locate.model.UserInfoModel;
import mobile.json.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class WIFINeighborActivity extends ActionBarPopActivity implements SupportCallback {

	// ======数据信息======
	private NearUserListAdapter adapter;
	/**
	 * Handed to the adapter at creation; uiCallBack passes new lists through adapter.setUsers
	 * rather than filling this one.
	 */
	private List<UserItem> userList = new ArrayList<UserItem>();
	private ListView listView;
	// ======核心部件=======
	private LoadMoreController pageHelper;
	PreferenceStore settings;
	private WifiManager wifiManager;
	WifiLocateManager wifiLocator;
	PangkerApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relatives_layout);
		getCustomActionBar().setTitle("WIFI邻居");
		settings = new PreferenceStore(this);
		application = (PangkerApplication) getApplication();
		wifiLocator = new WifiLocateManager(this);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		initView();
		loadNeighbors(false);
	}

	EmptyView emptyTipView;// 没有数据显示
	/**
	 * Closes the screen when its dialog is confirmed.
	 */
	ButtonResultListener confirmListener = new ButtonResultListener(){
		@Override
		public void buttonResult(boolean confirm) {
			if (confirm) {
				finish();
			}
		}
	};
	
	void initView() {
		refreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list_contacts);
		refreshListView.setOnRefreshListener(refreshListener);
		refreshListView.setTag("pk_wifi_users");
		listView = refreshListView.getRefreshableView();
		emptyTipView = new EmptyView(this);
		emptyTipView.attachTo(listView);
		// 声明分页
		pageHelper = new LoadMoreController(this);
		pageHelper.attachTo(listView);
		pageHelper.setLoadMoreListener(pageListener);
		pageHelper.reset();
		// 显示信息
		adapter = new NearUserListAdapter(this, userList);
		listView.setAdapter(adapter);
	}

	/**
	 * 执行所有操作之前先检查WIFI状态
	 */
	final void checkWifiState() {
		// Searches at once when WiFi is on; otherwise it asks the user to enable WiFi. Declining
		// stores false under the per-user key, so the next loadNeighbors asks about the feature
		// instead of about WiFi.
		if (wifiLocator.isWifiEnabled()) {
			searchNeighbors();
		} else {
			new PangkerDialog(new ButtonResultListener() {
				@Override
				public void buttonResult(boolean confirm) {
					if (confirm) {
						WifiManager wifimanager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
						wifimanager.setWifiEnabled(true);
						// Enabling WiFi is asynchronous: the scan task waits for the radio before loading.
						new WifiNeighborScanTask(WIFINeighborActivity.this).execute();
					} else {
						settings.setBoolean("WIFI_LOCATE_KEY" + application.getUserId2(), false);
					}
				}
			}, this).showSimpleDialog(null, "您没有开启WLAN,无法查看Wifi邻居,是否确认开启WLAN查看Wifi邻居?");
		}
	}

	final void loadNeighbors(boolean flag) {
		// The key joins WIFI_LOCATE_KEY with the user id, so each user has their own switch. It
		// defaults to true, so a new user goes straight to the WiFi check.
		Boolean openNeightBor = settings.getBoolean("WIFI_LOCATE_KEY" + application.getUserId2(), true);
		if (openNeightBor) {
			checkWifiState();
		} else {
			new PangkerDialog(new ButtonResultListener() {

				@Override
				public void buttonResult(boolean confirm) {
					if (confirm) {
						// Confirming turns the switch back on before the WiFi check, so later
						// loads skip this dialog.
						settings.setBoolean("WIFI_LOCATE_KEY" + application.getUserId2(), true);
						checkWifiState();
					}
				}
			}, this).showConfirmDialog(getString(R.string.wifi_neighbor_not_open), getString(R.string.whether_open_wifi_neighbor), false);
		}
	}

	/**
	 * 开启wifi定位查询wifi信息
	 */
	final void searchNeighbors() {
		UserInfoModel userInfo = wifiLocator.getUserInfo(application.getUserId2());
		// With no user info or no WiFi list, the list is cleared, the empty tip is shown and the
		// refresh indicator is stopped, since no request will call back.
		if (userInfo == null || userInfo.getWifis() == null) {
			adapter.setUsers(new ArrayList<UserItem>(1));
			emptyTipView.showEmpty(R.drawable.emptylist_icon, "在您附近没有找到可用的WIFI源!");
			refreshListView.onRefreshComplete();
		} else {
			// The request gets this activity as its callback, so its reply comes to uiCallBack;
			// setRefreshing shows the indicator until then.
			new WifiLocationRequest(this, this);
			application.getUserId2();
			refreshListView.setRefreshing();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	PullRefreshListener<ListView> refreshListener = new PullRefreshListener<ListView>() {
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			searchNeighbors();
		}
	};
	private LoadMoreListener pageListener = new LoadMoreListener() {
		@Override
		public void onLoadMore() {
			searchNeighbors();
		}
	};
	PullToRefreshListView refreshListView;

	@Override
	public void uiCallBack(Object responseData, int caseKey) {
		String searchResult = "searchResult=" + responseData;
		// The refresh indicator is stopped first so it ends on every path below.
		refreshListView.onRefreshComplete();
		if (!HttpResponseStatus(responseData, false)) {
			this.pageHelper.reset();
			emptyTipView.showEmpty(R.drawable.emptylist_icon, "连接失败，请检查网络！");
			return;
		}
		if (responseData == null)
			return;
		// The reply is parsed from its string form. A null parse or an unsuccessful result shows
		// the server failure tip and leaves the list as it was.
		IndexResponse indexData = JsonParser.fromJson(responseData.toString(), IndexResponse.class);
		if (indexData == null || !indexData.isSuccess()) {
			emptyTipView.showMessage(R.string.to_server_fail);
			return;
		}
		// This local list shadows the field and goes straight into the adapter.
		List<UserItem> userList = indexData.getData().getData();
		if (userList != null && userList.size() > 0) {
			int total = indexData.getData().getTotal();
			adapter.setUsers(userList);
			// The pager is told the adapter's row count and the server's total, for example 20 and
			// 45.
			this.pageHelper.updatePage(adapter.getCount(), total);
		} else {
			adapter.setUsers(new ArrayList<UserItem>(1));
		}
		// A missing or empty list also shows the no-neighbor message, after the adapter has been
		// cleared.
		if (userList == null || userList.size() == 0) {
			emptyTipView.showMessage(R.string.no_wifi_neighbor_data);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
