/*
 * Lists nearby shared items in a pull-to-refresh list, paging in steps of 15. When its view is
 * created, it shows the last cached first-page response and then requests fresh data, either by
 * search key or by contact type. Every request is sent with code 3 and answered in uiCallBack. A
 * first page replaces the list and rewrites the cache, and a later page is appended; after any
 * non-empty page, offset moves to nextOffset. The pending-order fields let the share screen defer
 * a reload until this tab is shown.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.AppListAdapter;
import com.selsator.pangker.server.response.AppInfo;
import com.selsator.pangker.server.response.SearchLbsAppResult;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.OnPullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.util.CommonUtil;
import com.selsator.pangker.util.WebLauncher;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class ArticleFragment extends ResFragment {
	private ImageView loadingView;
	private ListView listView;
	private PullToRefreshListView pullRefreshList;

	/**
	 * The list is replaced, not merged, by a cached or fresh first page, and later pages are
	 * appended to it.
	 */
	private List<AppInfo> appList = new ArrayList<AppInfo>();
	private AppListAdapter adapter;
	LoadMoreController loadMoreController;
	private EmptyView emptyView;
	private String searchType = "0";
	/**
	 * Set by setLoadMoreFlag once a response held fewer than 15 items or none. While it is set, a
	 * first page does not show the load-more footer again. Cleared by reloadData and
	 * refreshByContactType.
	 */
	boolean loadingMore = false;
	/**
	 * Set through setPendingOrder; refreshIfPending reloads once and then clears it.
	 */
	private boolean pendingRefresh = false;
	/**
	 * Set to offset + 15 when a request is built, and copied into offset only when a non-empty
	 * page arrives. A failed or empty response therefore leaves offset where it was.
	 */
	private int nextOffset = 0;
	/**
	 * Start index of the page being requested. A value of 0 marks a first page, which decides
	 * replace versus append, cache writing, and which message is shown.
	 */
	private int offset;
	String searchKey;

	@Override
	public final void refreshData() {
		// 8 is View.GONE, so this only hides the loading image.
		loadingView.setVisibility(8);
	}

	OnPullRefreshListener refreshListener = new ArticleReloadListener(this);

	LoadMoreListener loadMoreListener = new ArticleActionListener(this);

	/**
	 * Opens the item's resource page, with source "10".
	 */
	static void openArticle(ArticleFragment fragment, AppInfo info) {
		WebLauncher.start(fragment.getActivity(), info.getAppname(), String.valueOf(info.getSid()),
				String.valueOf(info.getShareUid()), "10");
	}

	/**
	 * Package-level static bridges that let other classes reach the private loaders.
	 */
	static void loadSearchResults(ArticleFragment fragment, String key) {
		fragment.loadSearchResults(key);
	}

	static void loadByContactType(ArticleFragment fragment, String contactType) {
		fragment.loadByContactType(contactType);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.res_app_fragment, (ViewGroup) null);
		loadingView = (ImageView) view.findViewById(R.id.detail_loading);
		pullRefreshList = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list_app);
		this.pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		this.pullRefreshList.setTag("pk_app");
		this.pullRefreshList.setOnRefreshListener(this.refreshListener);
		listView = (ListView) this.pullRefreshList.getRefreshableView();
		listView.setOnItemClickListener(new ArticleItemClickListener(this));
		listView.setOnItemLongClickListener(new ArticleItemLongClickListener(this));
		this.emptyView = new EmptyView(this.activity);
		this.emptyView.attachTo(this.listView);
		this.emptyView.showEmpty(0, "");
		this.adapter = new AppListAdapter(getActivity(), this.appList, getImageLoader());
		listView.setAdapter(this.adapter);
		this.loadMoreController = new LoadMoreController(this.activity);
		this.loadMoreController.attachTo(this.listView);
		this.loadMoreController.setLoadMoreListener(this.loadMoreListener);
		// show the cached result until the first request returns
		SearchLbsAppResult result = JsonParser
				.parse(util.getString(buildCacheKey(3), new String[] { "" }), SearchLbsAppResult.class);
		// The list is replaced only by a successful cached result with at least one item;
		// otherwise it stays empty.
		if (result != null && result.isSuccess()) {
			List<AppInfo> temp = result.getData().getData();
			if (temp != null && temp.size() > 0) {
				this.appList = temp;
				this.adapter.setApps(this.appList);
			}
		}
		if (this.appList == null) {
			this.appList = new ArrayList<AppInfo>();
		}
		// The initial load follows sortTypes[cacheVersion]. Entry 0 searches with an empty key,
		// entries 1 and 2 query contact types "0" and "1", and any other value sends no request.
		if (sortTypes[this.cacheVersion] == sortTypes[0]) {
			this.searchKey = "";
			reloadData();
		} else if (sortTypes[this.cacheVersion] == sortTypes[1]) {
			refreshByContactType("0");
		} else if (sortTypes[this.cacheVersion] == sortTypes[2]) {
			refreshByContactType("1");
		}
		return view;
	}

	/**
	 * Starts from the first page and clears loadingMore, so the coming first page can show the
	 * load-more footer.
	 */
	private void refreshByContactType(String val) {
		this.offset = 0;
		this.loadingMore = false;
		loadByContactType(val);
	}

	private void loadSearchResults(String key) {
		List<Parameter> paras = new ArrayList<Parameter>();
		paras.add(getUserIdParam());
		paras.add(longitudeParam());
		paras.add(latitudeParam());
		paras.add(distanceRangeParam());
		// The limit is "offset,count": with offset 30 it sends "30,15" and sets nextOffset to 45.
		this.nextOffset = this.offset + 15;
		paras.add(new Parameter("limit", String.valueOf(this.offset) + ",15"));
		paras.add(new Parameter("searchkey", key));
		paras.add(new Parameter("searchtype", this.searchType));
		paras.add(new Parameter("orderkey", String.valueOf(this.pageIndex)));
		if (this.app.getWorldInfo() != null) {
			paras.add(new Parameter("worldKey", String.valueOf(this.app.getWorldInfo()
					.getId())));
		}
		requester.requestWithCode(ServerUrls.getArticleSearchUrl(),
				paras, 3);
		// The list's loading indicator is shown only for a first page.
		if (offset == 0) {
			pullRefreshList.showLoading();
		}
	}

	/**
	 * Builds the contact-resource query. It uses a fixed appid "10000" and type 3, the caller's
	 * contact type, the pageIndex as orderkey, and the current date and time as endtime.
	 */
	private void loadByContactType(String val) {
		try {
			List<Parameter> paras = new ArrayList<Parameter>();
			paras.add(new Parameter("appid", "10000"));
			paras.add(new Parameter("uid", this.app.getUserId2()));
			paras.add(new Parameter("type", String.valueOf(3)));
			paras.add(new Parameter("contactType", val));
			paras.add(new Parameter("orderkey", String.valueOf(this.pageIndex)));
			this.nextOffset = this.offset + 15;
			paras.add(new Parameter("limit", String.valueOf(this.offset)
					+ ",15"));
			if (offset == 0) {
				pullRefreshList.showLoading();
			}
			if (this.app.getWorldInfo() != null) {
				paras.add(new Parameter("worldKey", String.valueOf(this.app
						.getWorldInfo().getId())));
			}
			paras.add(new Parameter("endtime", CommonUtil
					.getCurrentDateTime()));
			requester.requestWithCode(ServerUrls.getContactsResQueryUrl(), paras,
					3);
		} catch (Exception e) {
			// Any exception while building or sending the request is reported, and the load-more
			// footer is shown again.
			CrashHandler.getInstance().reportException(e, getClass());
			this.loadMoreController.showLoadMore();
		}
	}

	/**
	 * Only code 3 counts: it marks that no further page is expected and hides the footer.
	 */
	private void setLoadMoreFlag(int what) {
		if (what == 3) {
			this.loadingMore = true;
			this.loadMoreController.hideLoadMore();
		}
	}

	/**
	 * Restarts from the first page using the current sortType. Entry 0 searches with searchKey,
	 * and entries 1 and 2 query contact types "0" and "1".
	 */
	public final void reloadData() {

		this.loadingMore = false;
		this.offset = 0;
		if (sortType == sortTypes[0]) {
			loadSearchResults(searchKey);
		} else if (sortType == sortTypes[1]) {
			loadByContactType("0");
		} else if (sortType == sortTypes[2]) {
			loadByContactType("1");
		}
	}

	@Override
	public void uiCallBack(Object response, int what) {
		super.uiCallBack(response, what);
		// the first page of a list request is handled differently from later pages
		int rettype = 0;
		if (what == 3) {
			// rettype is 1 only for a code-3 response to a first page, so handleResponse receives
			// false in that case and true in every other case.
			rettype = (offset == 0) ? 1 : 0;
		}
		boolean normal = handleResponse(
				response, rettype == 0);
		if (!normal) {
			// When handleResponse reports a failure, only code 3 updates the screen: it shows the
			// no-network message, hides the footer and stops the refresh spinner.
			if (what == 3) {
				emptyView.showEmpty(R.string.no_network);
				loadMoreController.hideLoadMore();
				pullRefreshList.onRefreshComplete();
			}
		} else {
			if (what == 3) {
				pullRefreshList.onRefreshComplete();
				listView.setBackgroundDrawable(null);
				SearchLbsAppResult result = JsonParser
						.parse(response.toString(), SearchLbsAppResult.class);
				if (result != null && result.isSuccess()) {
					List<AppInfo> temp = result.getData().getData();
					if (temp != null && temp.size() > 0) {
						// A page under 15 items is taken as the last one. For example, 7 items
						// hide the footer and set loadingMore, while exactly 15 keep the footer
						// visible.
						if (temp.size() < 15) {
							setLoadMoreFlag(what);
						} else {
							loadMoreController.showLoadMore();
						}
						// A later page is appended. A first page replaces the list and is written
						// to the cache that onCreateView reads back.
						if (offset != 0) {
							appList.addAll(temp);
						} else {
							util.putString2(buildCacheKey(3),
									response.toString());
							// After a short first page, setLoadMoreFlag has already set
							// loadingMore, so this check keeps the footer hidden.
							if (!loadingMore) {
								loadMoreController.showLoadMore();
							}
							appList = temp;
						}
						// offset advances only after a non-empty page; with offset 0, the next
						// request starts at 15.
						offset = nextOffset;
						adapter.setApps(appList);
					} else if (temp != null && temp.size() != 0) {
						loadMoreController.showLoadMore();
					} else {
						// An empty first page clears the adapter and shows the no-results prompt;
						// an empty later page only shows a toast.
						if (offset == 0) {
							adapter.setApps(new ArrayList<AppInfo>());
							emptyView.showEmpty(R.string.no_near_res_prompt);
						} else {
							this.showToastById(R.string.nomore_data);
						}

						setLoadMoreFlag(what);
					}
				} else {
					// For an unsuccessful or unparsed body, a first page shows the prompt and a
					// later page a server-failure toast; the footer is hidden in both cases.
					if (offset == 0) {
						emptyView.showEmpty(R.string.no_near_res_prompt);
					} else {
						showToastById(R.string.to_server_fail);
					}
					loadMoreController.hideLoadMore();
				}
			}
		}
	}


	/**
	 * Changes the order key and reloads at once, clearing any pending refresh.
	 */
	public final void findDirByType(int type) {
		this.setPendingOrder(false, type);
		reloadData();
	}

	/**
	 * The order becomes the orderkey of later requests; with pendingOrder true, the reload is left
	 * to refreshIfPending.
	 */
	public final void setPendingOrder(boolean pendingOrder, int order) {
		this.pendingRefresh = pendingOrder;
		this.pageIndex = order;
	}

	@Override
	public final boolean hasLocalData() {
		return appList != null && appList.size() != 0;
	}

	/**
	 * Reloads only when a pending order was set, and clears the flag so later selections of this
	 * tab do not reload again.
	 */
	public final void refreshIfPending() {
		if (this.pendingRefresh) {
			reloadData();
			this.pendingRefresh = false;
		}
	}
}
