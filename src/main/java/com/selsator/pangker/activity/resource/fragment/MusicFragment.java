/*
 * Shows audio resources from a location-based keyword search or from a contact-based query,
 * fifteen per page, and opens a tapped one in ResInfoActivity with its duration, size, format and
 * singer. onCreateView builds the list, empty view and load-more footer, shows the cached first
 * page, and then sends the first request. Every request uses request code 2 and a "startIndex,15"
 * limit, and each one sets nextOffset before it is sent. uiCallBack copies nextOffset into
 * startIndex only after a successful non-empty reply. Pull-down and refresh restart at 0, while
 * the footer continues from startIndex.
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
import com.selsator.pangker.adapter.MusicListAdapter2;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.response.MusicInfo;
import com.selsator.pangker.server.response.SearchLbsMusicResult;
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
 * 资源类 音频
 * 
 */
public class MusicFragment extends ResFragment {

	private ImageView loadingView;

	private PullToRefreshListView refreshListView;

	private ListView listView;

	private MusicListAdapter2 musicAdapter;

	private EmptyView emptyPrompt;

	private String searchType = "0";

	/**
	 * Backing list of the adapter. openResInfo uses list positions as indexes into it.
	 */
	List<MusicInfo> musics;

	/**
	 * Load-more footer. uiCallBack resets it after a full page and shows its end on every other
	 * reply path.
	 */
	LoadMoreController footerLoader;

	/**
	 * Set by markEnd or by an empty reply, and cleared by refresh and showToast. It is read only
	 * when a first page arrives.
	 */
	boolean reachedEnd = false;// 是否已经没有更多了

	String searchKey;

	private boolean needRefresh = false;

	/**
	 * The value startIndex takes after a successful reply; each request sets it to startIndex +
	 * 15.
	 */
	private int nextOffset = 0;

	/**
	 * Offset of the next page. A non-zero value makes uiCallBack append the reply rather than
	 * replace the list.
	 */
	private int startIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Every view a reply touches is created before the first request goes out at the end, because
	 * that path calls setRefreshing and uiCallBack writes into these views.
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
		refreshListView.setTag("pk_music");

		listView = (ListView) refreshListView.getRefreshableView();
		listView.setOnItemClickListener(new MusicItemClickListener(this));
		listView.setOnItemLongClickListener(new MusicItemLongClickListener(this));
		
		emptyPrompt = new EmptyView(activity);
		emptyPrompt.attachTo(listView);
		emptyPrompt.showPrompt(0, "");

		musicAdapter = new MusicListAdapter2(getActivity(),
				new ArrayList<MusicInfo>());
		listView.setAdapter(musicAdapter);

		footerLoader = new LoadMoreController(activity);
		footerLoader.attachTo(listView);
		footerLoader.setOnLoadMoreListener(loadListener);

		
		// Restores the reply an earlier first page saved under buildCacheKey(1). A null,
		// unsuccessful or empty result leaves the list empty.
		SearchLbsMusicResult results = JsonParser.parse(util.getString(this.buildCacheKey(1),
				new String[] { "" }), SearchLbsMusicResult.class);
		if (results != null && results.isSuccess()) {
			if(results.getData().getData() != null && results.getData().getData().size() > 0){
				musics = results.getData().getData();
				musicAdapter.setMusics(musics);
			}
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

	/**
	 * 根据联系人类型刷新
	 */
	private void showToast(String contactType) {
		// Shows nothing. It restarts paging at 0, clears reachedEnd and sends a contact query of
		// the given type.
		startIndex = 0;
		reachedEnd = false;
		loadMusicByContact(contactType);
	}

	/**
	 * Unlike the outer refresh, this keeps startIndex, so after one full page it asks for "15,15".
	 */
	LoadMoreListener loadListener = new LoadMoreListener() {

		@Override
		public void refresh() {
			if (sortType == sortTypes[0]) {
				searchMusic(searchKey);
			} else if (sortType == sortTypes[1]) {
				loadMusicByContact("0");
			} else if (sortType == sortTypes[2]) {
				loadMusicByContact("1");
			}
		}

	};

	/**
	 * 打开资源详情页
	 */
	void openResInfo(int position) {
		// Copies every loaded item into resource-type-13 entries and passes the list and the
		// tapped position through app. The Intent only names the activity.
		Intent intent = new Intent();
		List<ResShowEntity> resList = new ArrayList<ResShowEntity>();
		for (MusicInfo info : musics) {
			ResShowEntity entity = new ResShowEntity();
			entity.setCommentTimes(info.getCommentTimes());
			entity.setResType(13);
			entity.setDownloadTimes(info.getDownloadTimes());
			entity.setFavorTimes(info.getFavorTimes());
			entity.setResID(info.getSid());
			// Integer.parseInt on the score's text throws NumberFormatException if that text is
			// not a plain integer.
			entity.setScore(Integer.parseInt(String.valueOf(info.getScore())));
			entity.setResName(info.getResName());
			entity.setShareUid(info.getShareUid());
			entity.setIfshare(info.getIsShare());
			entity.setDuration(info.getDuration());
			entity.setFileSize(info.getFileSize());
			entity.setFromat(info.getFileFormat());
			entity.setSinger(info.getSinger());
			resList.add(entity);
		}
		app.setResList(resList);
		app.setResIndex(position);
		intent.setClass(getActivity(), ResInfoActivity.class);
		startActivity(intent);
	}

	void searchMusic(String keyword) {
		try {
			List<Parameter> paramList = new ArrayList<Parameter>();
			paramList.add(new Parameter("userid", app.getUserId2()));
			paramList.add(this.longitudeParam());
			paramList.add(this.latitudeParam());
			paramList.add(this.distanceRangeParam());
			// For example, startIndex 30 sends "30,15" and sets nextOffset to 45.
			nextOffset = startIndex + 15;
			paramList.add(new Parameter("limit", String.valueOf(startIndex) + ","
					+ 15));
			paramList.add(new Parameter("searchkey", keyword));
			paramList.add(new Parameter("orderkey", String.valueOf(pageIndex)));
			paramList.add(new Parameter("searchtype", searchType));

			if (app.getWorldInfo() != null)
				paramList.add(new Parameter("worldKey", String.valueOf(app
						.getWorldInfo().getId())));

			requester.requestWithCode(ServerUrls.getMusicSearchUrl(), paramList,
					2);

			// Only a first page starts the spinner. Here the request is sent first, whereas
			// loadMusicByContact starts the spinner before sending.
			if (startIndex == 0) {
				refreshListView.setRefreshing();
			}

		} catch (Exception ex) {
			// The failure is reported and the footer is reset, while startIndex stays unchanged.
			CrashHandler.getInstance().reportException(ex, getClass());
			footerLoader.resetFooter();
		}
	}

	/**
	 * Reloads fully from offset 0. Based on sortType, it sends a search with searchKey or a
	 * contact query of type "0" or "1".
	 */
	final void refresh() {
		startIndex = 0;
		reachedEnd = false;
		if (sortType == sortTypes[0]) {
			searchMusic(searchKey);
		} else if (sortType == sortTypes[1]) {
			loadMusicByContact("0");
		} else if (sortType == sortTypes[2]) {
			loadMusicByContact("1");
		}
	}

	/**
	 * 根据联系人类型加载
	 */
	void loadMusicByContact(String contactType) {
		// Uses the same paging as searchMusic but goes to the contacts query with type "2", the
		// caller's contactType and the current time as endtime. It sends no location or keyword.
		try {
			List<Parameter> paramList = new ArrayList<Parameter>();
			paramList.add(new Parameter("appid", "10000"));
			paramList.add(new Parameter("uid", app.getUserId2()));
			paramList.add(new Parameter("type", String.valueOf(2)));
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
					2);
		} catch (Exception e) {
			CrashHandler.getInstance().reportException(e, getClass());
			footerLoader.resetFooter();
		}
	}

	/**
	 * Acts only for request code 2, the code every request here uses.
	 */
	private void markEnd(int requestCode) {
		if (requestCode == 2) {
			this.reachedEnd = true;
			footerLoader.showEnd();
		}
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

	/**
	 * The type becomes pageIndex, which is sent as orderkey. Any pending reload is dropped and the
	 * list reloads now from 0.
	 */
	public final void findDirByType(int type) {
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

	@Override
	public final void refreshData() {
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public final boolean hasLocalData() {
		// musics is replaced only by a non-empty page or by the cache, so an empty first page
		// clears the adapter without changing this result.
		return musics != null && musics.size() != 0;
	}

	@Override
	public void uiCallBack(Object supportResult, int requestCode) {
		super.uiCallBack(supportResult, requestCode);
		// The flag is false only for this fragment's first page.
		boolean success = handleResponse(
				supportResult,
				(requestCode == 2 && startIndex == 0) ? false
						: true);
		if(!success){
			if (requestCode == 2) {
				emptyPrompt.showEmpty(R.string.no_network);
				footerLoader.showEnd();
				this.refreshListView.onRefreshComplete();
			}
		}
		else{
			if (requestCode == 2) {
				this.refreshListView.onRefreshComplete();
				// Clears the list's background once a reply for code 2 has been handled
				// successfully.
				refreshListView.setBackgroundDrawable(null);
				SearchLbsMusicResult musicResult = JsonParser.parse(supportResult
						.toString(), SearchLbsMusicResult.class);
				if(musicResult != null && musicResult.isSuccess()){
					if(musicResult.getData().getData() != null && musicResult.getData().getData().size() > 0){
						List<MusicInfo> musics = musicResult.getData().getData();
						if (musics != null && musics.size() > 0) {
							// Fewer than 15 items, for example 9, marks the end. Exactly 15 resets
							// the footer.
							if(musics.size() < 15){
								markEnd(requestCode);
							}else{
								footerLoader.resetFooter();
							}
							if (startIndex != 0) {
								this.musics.addAll(musics);
							} else {
								// Only a first page is cached, as the raw reply text that
								// onCreateView reads back.
								util.putString2(buildCacheKey(1), supportResult
										.toString());
								// After a short first page, reachedEnd has just been set, so the
								// footer keeps its end state.
								if (!reachedEnd) {
									footerLoader.resetFooter();
								}
								this.musics = musics;
							}
							startIndex = nextOffset;
							musicAdapter.setMusics(this.musics);
							// Returning here skips the showEnd at the bottom, which the other
							// reply paths reach.
							return;
						}else if (musics != null && musics.size() != 0){
							footerLoader.resetFooter();
							return;
						}else{
							showToastById(R.string.nomore_data);
							markEnd(requestCode);
							return;
						}
					}else if (musicResult.getData().getData() != null && musicResult.getData().getData().size() == 0){
						if(startIndex == 0){
							musicAdapter.setMusics(new ArrayList<MusicInfo>());
							emptyPrompt.showEmpty(R.string.no_near_res_prompt);
						}else{
							showToastById(R.string.nomore_data);
						}
						this.reachedEnd = true;
					}else{
						showToastById(R.string.to_server_fail);
					}
				}else{
					// A null or unsuccessful result shows a prompt on a first page and a toast
					// otherwise. musics and startIndex stay unchanged.
					if(startIndex == 0){
						emptyPrompt.showEmpty(R.string.no_near_res_prompt);
					}else{
						showToastById(R.string.to_server_fail);
					}
				}
				footerLoader.showEnd();
			}
		}
	}
}
