/*
 * Shows pictures from a location-based keyword search or from a contact-based query, fifteen per
 * page, and opens a tapped one in PictureInfoActivity. onCreateView builds the list, empty view
 * and a LoadMoreFooter, loads any cached first page into pictures, and then sends the first
 * request. The cached items reach the adapter only through refreshData or a later reply. Every
 * request uses request code 1 and a "startIndex,15" limit and sets nextOffset. uiCallBack copies
 * nextOffset into startIndex after a successful non-empty reply and feeds item counts to the
 * footer.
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
import com.selsator.pangker.activity.resource.PictureInfoActivity;
import com.selsator.pangker.adapter.PicInfoAdapter;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.response.PicInfo;
import com.selsator.pangker.server.response.SearchLbsPictureResult;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreFooter;
import com.selsator.pangker.ui.OnLoadMoreListener;
import com.selsator.pangker.ui.OnPullRefreshListener;
import com.selsator.pangker.ui.PullToRefreshBase;
import com.selsator.pangker.ui.PullToRefreshBase.Mode;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

public class PictureFragment extends ResFragment {

	private PullToRefreshListView refreshListView;

	private ListView listView;

	private PicInfoAdapter pictureAdapter;

	private ImageView loadingView;

	private EmptyView emptyPrompt;

	/**
	 * uiCallBack passes item counts to this footer through update, and its failure paths call
	 * refresh on it.
	 */
	private LoadMoreFooter footerLoader;

	String searchKey = "";

	private String searchType = "0";

	/**
	 * Backing list of the adapter. It is never null once onCreateView has run, and openPictureInfo
	 * indexes it by the tapped position.
	 */
	List<PicInfo> pictures;

	private boolean reachedEnd = false;// 是否已经没有更多了

	// 是否需要刷新
	private boolean needRefresh = false;

	/**
	 * The value startIndex takes after a successful reply; each request sets it to startIndex +
	 * 15.
	 */
	private int nextOffset = 0;

	/**
	 * Offset of the next page. A non-zero value makes uiCallBack append the reply instead of
	 * replacing the list.
	 */
	private int startIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Every view a reply touches is created before the first request goes out at the end, because
	 * the request path calls setRefreshing and uiCallBack writes into these views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(getActivity()).inflate(
				R.layout.res_pic_fragment, null);

		refreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.gv_refresh_image);
		listView = (ListView) refreshListView.getRefreshableView();

		emptyPrompt = new EmptyView(getActivity());
		emptyPrompt.attachTo(listView);
		emptyPrompt.showPrompt(0, "");

		refreshListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
		refreshListView.setTag("pk_pic");
		loadingView = (ImageView) rootView.findViewById(R.id.detail_loading);

		listView.setDividerHeight(0);
		footerLoader = new LoadMoreFooter(getActivity());
		footerLoader.attachTo(listView);
		// In this class refreshListener is the footer's load-more listener and loadListener is the
		// pull-down one. Both are field initializers, so they exist before this method runs.
		footerLoader.setOnLoadMoreListener(refreshListener);
		footerLoader.hideFooter();

		refreshListView.setOnRefreshListener(loadListener);

		pictureAdapter = new PicInfoAdapter(activity, new ArrayList<PicInfo>(),
				getImageLoader());
		listView.setAdapter(pictureAdapter);
		// Click handling goes through the adapter, not the ListView. These fields are initialized
		// at construction, so they are non-null here even though they are declared further down.
		pictureAdapter.setItemClickListener(itemClickListener);
		pictureAdapter
				.setItemLongClickListener(itemLongClickListener);

		// Loads the reply an earlier first page saved under buildCacheKey(0) into pictures but not
		// into the adapter.
		SearchLbsPictureResult results = JsonParser.parse(util.getString(this.buildCacheKey(0),
				new String[] { "" }), SearchLbsPictureResult.class);
		if (results != null && results.isSuccess()) {
			List<PicInfo> pictures = results.getData().getData();
			if (pictures != null && pictures.size() > 0) {
				this.pictures = pictures;
			}
		}
		// Ensures a non-null list, so that without a cache hasLocalData is false and
		// openPictureInfo loops over nothing.
		if (pictures == null) {
			pictures = new ArrayList<PicInfo>();
		}

		// The first load compares sortTypes at cacheVersion, while later loads compare sortType.
		// The search branch clears searchKey first. If nothing matches, no request is sent.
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

	private void showToast(String contactType) {
		// Shows nothing. It restarts paging at 0, clears reachedEnd and sends a contact query of
		// the given type.
		startIndex = 0;
		reachedEnd = false;
		loadPicturesByContact(contactType);
	}

	OnLoadMoreListener refreshListener = new OnLoadMoreListener() {

		@Override
		public void loadMore() {
			// The footer's load-more keeps startIndex, so after one full page it asks for "15,15".
			if (sortType == sortTypes[0]) {
				searchPictures(searchKey);
			} else if (sortType == sortTypes[1]) {
				loadPicturesByContact("0");
			} else if (sortType == sortTypes[2]) {
				loadPicturesByContact("1");
			}
		}
	};

	/**
	 * 打开图片详情页
	 */
	void openPictureInfo(int position) {
		// Copies every loaded picture into resource-type-12 entries and passes the list and the
		// tapped position through app. The Intent only names PictureInfoActivity.
		Intent intent = new Intent();
		List<ResShowEntity> resList = new ArrayList<ResShowEntity>();
		for (PicInfo info : pictures) {
			ResShowEntity entity = new ResShowEntity();
			entity.setIfshare(info.getIsShare());
			entity.setCommentTimes(info.getCommentTimes());
			entity.setResType(12);
			entity.setDownloadTimes(info.getDownloadTimes());
			entity.setFavorTimes(info.getFavorTimes());
			entity.setResID(info.getSid());
			// Integer.parseInt on the score's text throws NumberFormatException if that text is
			// not a plain integer.
			entity.setScore(Integer.parseInt(String.valueOf(info.getScore())));
			entity.setResName(info.getResName());
			entity.setShareUid(info.getShareUid());
			resList.add(entity);
		}
		app.setResList(resList);
		app.setResIndex(position);
		intent.setClass(getActivity(), PictureInfoActivity.class);
		startActivity(intent);
	}

	void searchPictures(String keyword) {
		// This method has no try block, so any exception reaches the caller. The spinner starts
		// before the request is sent.
		List<Parameter> paramList = new ArrayList<Parameter>();
		paramList.add(new Parameter("userid", app.getUserId2()));
		// For example, startIndex 15 sends "15,15" and sets nextOffset to 30.
		nextOffset = startIndex + 15;
		paramList.add(new Parameter("limit", String.valueOf(startIndex) + ","
				+ 15));
		paramList.add(distanceRangeParam());
		paramList.add(latitudeParam());
		paramList.add(longitudeParam());
		paramList.add(new Parameter("searchkey", keyword));
		paramList.add(new Parameter("orderkey", String.valueOf(pageIndex)));
		paramList.add(new Parameter("searchtype", searchType));

		if (app.getWorldInfo() != null)
			paramList.add(new Parameter("worldKey", String.valueOf(app.getWorldInfo()
					.getId())));
		if (startIndex == 0) {
			refreshListView.setRefreshing();
		}
		requester.requestWithCode(ServerUrls.getPicSearchUrl(), paramList,
				1);
	}

	/**
	 * 根据联系人类型加载
	 */
	void loadPicturesByContact(String contactType) {
		// Uses the same paging as searchPictures but goes to the contacts query with type "1", the
		// caller's contactType and the current time as endtime. On an exception it reports the
		// error and resets the footer.
		try {
			List<Parameter> paramList = new ArrayList<Parameter>();
			paramList.add(new Parameter("appid", "10000"));
			paramList.add(new Parameter("uid", app.getUserId2()));
			paramList.add(new Parameter("type", String.valueOf(1)));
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
					1);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			footerLoader.reset();
		}
	}

	/**
	 * Only records the flag, because the footer's state comes from the counts passed to update.
	 */
	private void markEnd(int requestCode) {
		if (requestCode == 1) {
			this.reachedEnd = true;
		}
	}

	/**
	 * Reloads fully from offset 0. Based on sortType, it sends a search with searchKey or a
	 * contact query of type "0" or "1".
	 */
	public final void refresh() {
		startIndex = 0;
		reachedEnd = false;
		if (sortType == sortTypes[0]) {
			searchPictures(searchKey);
		} else if (sortType == sortTypes[1]) {
			loadPicturesByContact("0");
		} else if (sortType == sortTypes[2]) {
			loadPicturesByContact("1");
		}
	}

	public final void findDirByType(int type) {
		// The type becomes pageIndex, which is sent as orderkey. Any pending reload is dropped and
		// the list reloads now.
		setPendingOrder(false, type);
		refresh();
	}

	public final void setPendingOrder(boolean pending, int pageIndex) {
		this.needRefresh = pending;
		this.pageIndex = pageIndex;
	}

	/**
	 * Pull-down reloads from 0. Pull-up is empty because only pull-down is enabled.
	 */
	OnPullRefreshListener loadListener = new OnPullRefreshListener() {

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

	@Override
	public final void refreshData() {
		loadingView.setVisibility(View.GONE);
		// This is the only place that hands a cached first page to the adapter.
		pictureAdapter.setPics(pictures);
	}

	@Override
	public final boolean hasLocalData() {
		return pictures != null && pictures.size() != 0;
	}

	/**
	 * Reloads once after setPendingOrder(true, ...) and then clears the flag.
	 */
	public final void refreshIfPending() {
		if (needRefresh) {
			refresh();
			needRefresh = false;
		}
	}

	private View.OnClickListener itemClickListener = new PictureItemClickListener(this);

	private View.OnLongClickListener itemLongClickListener = new PictureItemLongClickListener(this);

	@Override
	public void uiCallBack(Object supportResult, int requestCode) {
		super.uiCallBack(supportResult, requestCode);
		// The flag is false only for this fragment's first page.
		boolean success = handleResponse(
				supportResult,
				(requestCode == 1 && startIndex == 0) ? false
						: true);
		if(!success){
			if (requestCode == 1) {
				emptyPrompt.showEmpty(R.string.no_network);
				this.refreshListView.onRefreshComplete();
				this.footerLoader.refresh();
			}
		}
		else{
			if (requestCode == 1) {
				this.refreshListView.onRefreshComplete();
				refreshListView.setBackgroundDrawable(null);
				if (supportResult.toString() == null) {
					return;
				}
				SearchLbsPictureResult picResult = JsonParser.parse(supportResult
						.toString(), SearchLbsPictureResult.class);
				if(picResult != null && picResult.isSuccess()){
					List<PicInfo> pictures = picResult.getData().getData();
					if(pictures != null && pictures.size() > 0){
						// Fewer than 15 items sets reachedEnd. The footer is driven by update
						// below.
						if(pictures.size() < 15){
							markEnd(requestCode);
						}
						if (startIndex != 0) {
							// The page is copied and then appended to the same list the adapter
							// already holds.
							List<PicInfo> pictureOld = new ArrayList<PicInfo>(
									pictures);
							this.pictures.addAll(pictureOld);
						} else {
							// Only a first page is cached, as the raw reply text that onCreateView
							// reads back.
							util.putString2(buildCacheKey(0), supportResult
									.toString());
							this.pictures = pictures;
						}
						startIndex = nextOffset;
						pictureAdapter.setPics(this.pictures);
						// If the reply's total is at least 15, one is added to the count. For
						// example, 15 shown with a total of 40 calls update(15, 16), while a total
						// of 9 with 9 shown calls update(9, 9).
						int total = 0;
						if(picResult.getData().getTotal() >= 15){
							total = pictureAdapter.getCount() + 1;
						}else{
							total = pictureAdapter.getCount();
						}
						footerLoader.update(pictureAdapter.getCount(), total);
					} else if (pictures == null || pictures.size() == 0) {
						// An empty list clears the adapter and shows a prompt on a first page, or
						// shows a no-more-data toast later.
						if (startIndex == 0) {
							pictureAdapter.setPics(new ArrayList<PicInfo>());
							emptyPrompt.showEmpty(R.string.no_near_res_prompt);
						} else {
							showToastById(R.string.nomore_data);
						}
						markEnd(requestCode);
					}
				}else{
					// A null or unsuccessful result shows a prompt on a first page. Later pages
					// get a footer refresh and a server-failure toast, and startIndex stays
					// unchanged.
					if(startIndex == 0){
						emptyPrompt.showEmpty(R.string.no_near_res_prompt);
					}else{
						footerLoader.refresh();
						showToastById(R.string.to_server_fail);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
