/*
 * Shows documents from a location-based keyword search or from a contact-based query, fifteen per
 * page, and opens a tapped one in ResInfoActivity. onCreateView builds the list, empty view and
 * load-more footer, shows the cached first page, and then sends the first request. Every request
 * uses request code 0 and a "startIndex,15" limit, and each one sets nextOffset before it is sent.
 * uiCallBack copies nextOffset into startIndex only after a successful non-empty reply, so a
 * failed or empty page leaves the offset unchanged. Pull-down and refresh restart at 0, while the
 * footer continues from startIndex.
 */
package com.selsator.pangker.activity.resource.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.resource.ResInfoActivity;
import com.selsator.pangker.adapter.DocInfoAdapter;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.response.DocInfo;
import com.selsator.pangker.server.response.SearchLbsDocResult;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.ui.OnPullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;
import com.selsator.pangker.ui.PullToRefreshBase.Mode;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 文档
 * 
 */
public class DocFragment extends ResFragment {

	private ImageView loadingView;

	private PullToRefreshListView refreshListView;

	private ListView listView;

	private DocInfoAdapter docAdapter;

	private EmptyView emptyPrompt;

	/**
	 * Load-more footer. uiCallBack resets it after a full page and shows its end after a short,
	 * empty or failed one.
	 */
	LoadMoreController footerLoader;

	/**
	 * Offset of the next page. refresh and showToast set it to 0, and only uiCallBack advances it.
	 * A non-zero value makes uiCallBack append the reply instead of replacing the list.
	 */
	private int startIndex;

	private int nextOffset = 0;

	private String searchType = "0";

	/**
	 * Backing list of the adapter. openResInfo treats list positions as indexes into it, so it
	 * must match what the adapter shows.
	 */
	List<DocInfo> docs;

	String searchKey;

	boolean reachedEnd = false;// 是否已经没有更多了

	// 是否需要刷新
	private boolean needRefresh = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Every view a reply touches exists before the first request is sent at the end, because that
	 * path calls setRefreshing and uiCallBack writes into these views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.res_app_fragment, null);

		loadingView = (ImageView) rootView.findViewById(R.id.detail_loading);

		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list_app);
		refreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		refreshListView.setOnRefreshListener(refreshListener);
		refreshListView.setTag("pk_doc");

		listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(new DocItemClickListener(this));
		listView.setOnItemLongClickListener(new DocItemLongClickListener(this));

		emptyPrompt = new EmptyView(activity);
		emptyPrompt.attachTo(listView);
		emptyPrompt.showPrompt(0, "");

		docAdapter = new DocInfoAdapter(getActivity(), new ArrayList<DocInfo>());
		listView.setAdapter(docAdapter);

		footerLoader = new LoadMoreController(activity);
		footerLoader.attachTo(listView);
		footerLoader.setOnLoadMoreListener(loadListener);
		
		// Shows the reply an earlier first page saved under buildCacheKey(2). A null or
		// unsuccessful result, or an empty list, leaves the list empty.
		SearchLbsDocResult results = JsonParser.parse(util.getString(this.buildCacheKey(2),
				new String[] { "" }), SearchLbsDocResult.class);
		if (results != null && results.isSuccess()) {
			List<DocInfo> docs = results.getData().getData();
			if (docs != null && docs.size() > 0) {
				this.docs = docs;
				docAdapter.setDocs(this.docs);
			}
		}

		// The first load compares sortTypes at cacheVersion, while later loads compare sortType.
		// The search branch clears searchKey first. If none of the three entries matches, no
		// request is sent.
		if (this.sortTypes[cacheVersion] == sortTypes[0]) {
			// 搜索返回
			this.searchKey = "";
			refresh();
		} else if (sortTypes[cacheVersion] == sortTypes[1]) {
			showToast("0");
		} else if (sortTypes[cacheVersion] == sortTypes[2]) {
			showToast("1");
		}

		return rootView;
	}

	/**
	 * 根据联系人类型刷新
	 */
	private void showToast(String contactType) {
		// Shows nothing. It restarts paging at 0, clears reachedEnd and sends a contact query of
		// the given type.
		startIndex = 0;
		reachedEnd = false;
		loadDocsByContact(contactType);
	}

	/**
	 * Pull-up is left empty because the list only allows pull-down; further pages come from the
	 * footer.
	 */
	OnPullRefreshListener refreshListener = new OnPullRefreshListener() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<?> paramPullToRefreshBase) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<?> paramPullToRefreshBase) {

		}
	};
	
	

	/**
	 * Uses the same dispatch as the outer refresh but keeps startIndex, so after two full pages it
	 * asks for "30,15".
	 */
	LoadMoreListener loadListener = new LoadMoreListener() {

		@Override
		public void refresh() {
			if (sortType == sortTypes[0]) {
				searchDocs(searchKey);
			} else if (sortType == sortTypes[1]) {
				loadDocsByContact("0");
			} else if (sortType == sortTypes[2]) {
				loadDocsByContact("1");
			}
		}

	};

	/**
	 * 打开资源详情页
	 */
	void openResInfo(int position) {
		// Copies every loaded document, not only the tapped one, into resource-type-11 entries and
		// hands them to app together with the tapped position. The Intent only names the activity.
		Intent intent = new Intent();
		List<ResShowEntity> resList = new ArrayList<ResShowEntity>();
		for (DocInfo info : docs) {
			ResShowEntity entity = new ResShowEntity();
			entity.setCommentTimes(info.getCommentTimes());
			entity.setResType(11);
			entity.setDownloadTimes(info.getDownloadTimes());
			entity.setFavorTimes(info.getFavorTimes());
			entity.setResID(info.getSid());
			// Integer.parseInt on the score's text throws NumberFormatException if that text is
			// not a plain integer.
			entity.setScore(Integer.parseInt(String.valueOf(info.getScore())));
			entity.setResName(info.getResName());
			entity.setShareUid(info.getShareUid());
			entity.setIfshare(info.getIsShare());
			resList.add(entity);
		}
		app.setResList(resList);
		app.setResIndex(position);
		intent.setClass(getActivity(), ResInfoActivity.class);
		startActivity(intent);
	}

	/**
	 * 搜索文档
	 * 
	 * @param keyword
	 */
	void searchDocs(String keyword) {
		try {
			List<Parameter> paramList = new ArrayList<Parameter>();
			paramList.add(new Parameter("userid", app.getUserId2()));
			paramList.add(longitudeParam());
			paramList.add(latitudeParam());
			paramList.add(new Parameter("searchkey", keyword));

			// For example, startIndex 15 sends "15,15" and sets nextOffset to 30.
			nextOffset = startIndex + 15;
			paramList.add(new Parameter("limit", String.valueOf(startIndex) + ","
					+ 15));

			paramList.add(distanceRangeParam());
			paramList.add(new Parameter("orderkey", String.valueOf(pageIndex)));
			paramList.add(new Parameter("searchtype", searchType));

			if (app.getWorldInfo() != null)
				paramList.add(new Parameter("worldKey", String.valueOf(app
						.getWorldInfo().getId())));

			requester.requestWithCode(ServerUrls.getDocSearchUrl(), paramList,
					0);

			// Only a first page starts the pull-to-refresh spinner; later pages are requested from
			// the footer.
			if (startIndex == 0) {
				refreshListView.setRefreshing();
			}

		} catch (Exception ex) {
			CrashHandler.getInstance().reportException(ex, getClass());
			// The failure is reported and the footer is reset, while startIndex stays unchanged.
			footerLoader.resetFooter();
		}

	}

	final void refresh() {
		startIndex = 0;
		reachedEnd = false;
		if (sortType == sortTypes[0]) {
			searchDocs(searchKey);
		} else if (sortType == sortTypes[1]) {
			loadDocsByContact("0");
		} else if (sortType == sortTypes[2]) {
			loadDocsByContact("1");
		}
	}

	/**
	 * 根据联系人类型加载
	 */
	void loadDocsByContact(String contactType) {
		// Uses the same paging as searchDocs but goes to the contacts query with type "0", the
		// caller's contactType and the current time as endtime. It sends no location or keyword.
		try {
			List<Parameter> paramList = new ArrayList<Parameter>();
			paramList.add(new Parameter("appid", "10000"));
			paramList.add(new Parameter("uid", app.getUserId2()));
			paramList.add(new Parameter("type", String.valueOf(0)));
			paramList.add(new Parameter("contactType", contactType));
			paramList.add(new Parameter("orderkey", String.valueOf(pageIndex)));

			nextOffset = startIndex + 15;
			paramList.add(new Parameter("limit", String.valueOf(startIndex) + ","
					+ 15));
			if (startIndex == 0) {
				refreshListView.setRefreshing();
			}

			if (app.getWorldInfo() != null) {
				paramList.add(new Parameter("worldKey", String.valueOf(app
						.getWorldInfo().getId())));
			}
			paramList.add(new Parameter("endtime", CommonUtil.getCurrentDateTime()));
			requester.requestWithCode(ServerUrls.getContactsResQueryUrl(), paramList,
					0);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			footerLoader.resetFooter();
		}
	}

	private void markEnd(int requestCode) {
		if (requestCode == 0) {
			reachedEnd = true;
			footerLoader.showEnd();
		}
	}

	/**
	 * Reloads once after setPendingOrder(true, ...) and then clears the flag, so repeated calls do
	 * nothing.
	 */
	public final void refreshIfPending() {
		if (needRefresh) {
			refresh();
			needRefresh = false;
		}
	}

	/**
	 * 更改资源请求排序类型
	 * @param type
	 */
	public final void findDirByType(int type) {
		// The type becomes pageIndex, which every request sends as orderkey. Any pending reload is
		// dropped and the list reloads now from 0.
		setPendingOrder(false, type);
		refresh();
	}

	/**
	 * Only stores the values. With pending true, the reload waits for refreshIfPending.
	 */
	public final void setPendingOrder(boolean pending, int pageIndex) {
		this.needRefresh = pending;
		this.pageIndex = pageIndex;
	}

	@Override
	public final void refreshData() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public final boolean hasLocalData() {
		// docs changes only on a non-empty page or from the cache, so an empty first page clears
		// the adapter without changing this result.
		return docs != null && docs.size() != 0;
	}

	@Override
	public void uiCallBack(Object supportResult, int requestCode) {
		super.uiCallBack(supportResult, requestCode);
		// The flag is false only for this fragment's first page.
		boolean success = handleResponse(
				supportResult,
				(requestCode == 0 && startIndex == 0) ? false
						: true);
		if(!success)
		{
			if (requestCode == 0) {
				refreshListView.onRefreshComplete();
				emptyPrompt.showEmpty(R.string.no_network);
				footerLoader.showEnd();
			}
			
		}
		else{
			if (requestCode == 0) {
				this.refreshListView.onRefreshComplete();
				SearchLbsDocResult docResult = JsonParser.parse(supportResult
						.toString(), SearchLbsDocResult.class);
				if(docResult != null && docResult.isSuccess()){
					List<DocInfo> docs = docResult.getData().getData();
					if (docs != null && docs.size() > 0) {
						// Fewer than 15 items, for example 7, marks the end. Exactly 15 resets the
						// footer for another load.
						if(docs.size() < 15){
							markEnd(requestCode);
						}else{
							footerLoader.resetFooter();
						}
						if (startIndex != 0) {
							this.docs.addAll(docs);
						} else {
							// Only a first page is cached, as the raw reply text that onCreateView
							// reads back.
							util.putString2(buildCacheKey(2), supportResult
									.toString());
							// After a short first page, markEnd has just set reachedEnd, so the
							// footer keeps its end state.
							if (!reachedEnd) {
								footerLoader.resetFooter();
							}
							this.docs = docs;
						}
						startIndex = nextOffset;
						docAdapter.setDocs(this.docs);
					}else if (docs != null && docs.size() != 0){
						footerLoader.resetFooter();
					}else{
						// A null or empty list clears the adapter and shows a prompt on a first
						// page, or shows a no-more-data toast on a later one. In both cases paging
						// is marked ended.
						if(startIndex == 0){
							docAdapter.setDocs(new ArrayList<DocInfo>());
							emptyPrompt.showEmpty(R.string.no_near_res_prompt);
						}else{
							showToastById(R.string.nomore_data);
						}
						markEnd(requestCode);
					}
				} else{
					// A null or unsuccessful result shows a prompt on a first page or a
					// server-failure toast later. docs and startIndex are left untouched.
					if(startIndex == 0){
						emptyPrompt.showEmpty(R.string.no_near_res_prompt);
					}else{
						showToastById(R.string.to_server_fail);
					}
					footerLoader.showEnd();
				}
			}
		}
	}
}
