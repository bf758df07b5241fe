/*
 * Searches shared resources of one kind at a time (resType2: 11 documents, 12 music, 13 pictures,
 * 14 articles) and lists them 15 at a time; onCreate starts with an unfiltered searchAll.
 * switchResType, searchByKey and searchAll all lead to the private search, which allows only one
 * request at a time through the inherited loading flag. uiCallBack parses each page with the
 * result class that matches resType2, appends it to results (and to picList for pictures) and
 * advances pageOffset; clearResults resets all of these. Tapping a row opens a detail screen or a
 * web page. Saving and sharing act on selectedItem and selectedRes.
 */
package com.selsator.pangker.activity.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.ResShowEntity;
import com.selsator.pangker.server.response.AppInfo;
import com.selsator.pangker.server.response.BaseResult;
import com.selsator.pangker.server.response.MovingRes;
import com.selsator.pangker.server.response.SearchLbsAppResult;
import com.selsator.pangker.server.response.SearchLbsDocResult;
import com.selsator.pangker.server.response.SearchLbsMusicResult;
import com.selsator.pangker.server.response.SearchLbsPictureResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.PullToRefreshListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;
import com.selsator.pangker.util.WebLauncher;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * 搜索网上分享的资源：resType2 为 11 文档、12 音乐、13 图片、14 应用（文章）。searchMode 3 按关键字搜索，
 * 0 列出所有分享的资源。结果可以打开、转播和收藏到自己的目录。
 */
public class NetResSearchActivity extends ResSearchActivity {

	private static final int REQUEST_SEARCH = 1;
	private static final int REQUEST_SHARE = 2;
	private static final int PAGE_SIZE = 15;

	/**
	 * Numbering used for the search URLs and for parsing results. The detail screens and the
	 * directory request number music and pictures the other way round, 13 and 12 (see openMusic,
	 * onPictureClick and saveSelected).
	 */
	int resType2 = 11;
	/**
	 * Sent as searchtype: 0 lists all shared resources and 3 searches by searchKey. Only
	 * startKeySearch sets 3, and nothing in this class sets it back to 0.
	 */
	int searchMode = 0;
	String searchKey = "";
	EditText queryInput;
	MovingRes selectedItem;
	MovingRes selectedRes;
	/**
	 * Holds only pictures; it grows together with results while resType2 is 13, and clearResults
	 * empties both.
	 */
	List<MovingRes> picList = new ArrayList<MovingRes>();
	TextTableDialog optionsDialog;

	private final List<MovingRes> results = new ArrayList<MovingRes>();
	private PullToRefreshListView refreshView;
	private ListView listView;
	private TextView emptyView;
	private ResultAdapter adapter;
	private int total;
	/**
	 * Set when the type changes while a request is pending. The reply to that stale request is
	 * then dropped, and the search is sent again for the new type.
	 */
	private boolean restartSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.net_res_search);
		getCustomActionBar().setTitle("资源搜索");
		queryInput = (EditText) findViewById(R.id.et_search_key);
		findViewById(R.id.btn_reply).setOnClickListener(new SearchClickListener(this));
		emptyView = (TextView) findViewById(R.id.tv_search_empty);
		refreshView = (PullToRefreshListView) findViewById(R.id.lv_search_result);
		refreshView.setOnRefreshListener(new SearchRefreshListener(this));
		listView = refreshView.getListView();
		TextView header = new TextView(this);
		listView.addHeaderView(header, null, false);
		addLoadMoreFooter(listView);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new ReloadListener(NetResSearchActivity.this).onLoadMore();
			}
		});
		adapter = new ResultAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnItemLongClickListener(new ItemLongClickListener(this));
		listView.setOnTouchListener(new HideInputOnTouchListener(this));
		((RadioGroup) findViewById(R.id.rg_search_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than music, picture or app, such as the document button,
				// maps to 11.
				switchResType(checkedId == R.id.rb_search_music ? 12 : checkedId == R.id.rb_search_pic ? 13
						: checkedId == R.id.rb_search_app ? 14 : 11);
			}
		});
		searchAll();
	}

	/** 换一种资源类型重新搜索 */
	final void switchResType(int type) {
		resType2 = type;
		// Cleared at once, even while a request is pending, so rows of the old type never stay
		// next to rows of the new one.
		clearResults();
		if (isLoading()) {
			// search would return early while loading, so the new search waits until uiCallBack
			// sees this flag.
			restartSearch = true;
			return;
		}
		if (searchMode == 3) {
			searchByKey();
		} else {
			searchAll();
		}
	}

	final void clearResults() {
		// pageOffset is inherited and becomes the offset in the next request's limit.
		pageOffset = 0;
		total = 0;
		results.clear();
		picList.clear();
		adapter.notifyDataSetChanged();
	}

	/** 开始一次新的关键字搜索 */
	final void startKeySearch() {
		searchMode = 3;
		clearResults();
	}

	final void searchByKey() {
		search(searchKey);
	}

	final void searchAll() {
		search("");
	}

	private void search(String key) {
		// A call made while a request is pending is dropped without notice; switchResType uses
		// restartSearch to avoid losing its search this way.
		if (isLoading()) {
			return;
		}
		setLoading();
		showLoadProgress(true);
		String url;
		switch (resType2) {
		case 12:
			url = ServerUrls.getMusicSearchUrl();
			break;
		case 13:
			url = ServerUrls.getPicSearchUrl();
			break;
		case 14:
			url = ServerUrls.getArticleSearchUrl();
			break;
		default:
			url = ServerUrls.getDocSearchUrl();
			break;
		}
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("userid", userId));
		params.add(new Parameter("searchkey", key));
		params.add(new Parameter("searchtype", String.valueOf(searchMode)));
		// After 30 rows have loaded, this sends "30,15", which asks for rows 30 through 44.
		params.add(new Parameter("limit", pageOffset + "," + PAGE_SIZE));
		params.add(longitudeParam());
		params.add(latitudeParam());
		requestHelper.requestWithCode(url, params, REQUEST_SEARCH);
	}

	@Override
	public void uiCallBack(Object response, int requestCode) {
		// Request codes other than these two belong to ResSearchActivity, which handles them.
		if (requestCode != REQUEST_SEARCH && requestCode != REQUEST_SHARE) {
			super.uiCallBack(response, requestCode);
			return;
		}
		if (requestCode == REQUEST_SEARCH) {
			// The loading flag is cleared before the status check, so a failed request does not
			// block later searches.
			loading = false;
			showLoadProgress(false);
			refreshView.onRefreshComplete();
			// This reply belongs to the old type and is not parsed. clearResults has already reset
			// the list, total and pageOffset, so the new search starts at offset 0.
			if (restartSearch) {
				restartSearch = false;
				if (searchMode == 3) {
					searchByKey();
				} else {
					searchAll();
				}
				return;
			}
		}
		if (!HttpResponseStatus(response)) {
			return;
		}
		String json = response.toString();
		if (requestCode == REQUEST_SHARE) {
			BaseResult result = JsonParser.fromJson(json, BaseResult.class);
			showToast(result != null && result.isSuccess() ? "转播成功" : "转播失败");
			return;
		}
		// Each type has its own result class, but every page is a list of MovingRes subtypes, so
		// all of them can go into results.
		List<? extends MovingRes> page = null;
		switch (resType2) {
		case 12: {
			SearchLbsMusicResult r = JsonParser.fromJson(json, SearchLbsMusicResult.class);
			if (r != null && r.getData() != null) {
				page = r.getData().getData();
				total = r.getData().getTotal();
			}
			break;
		}
		case 13: {
			SearchLbsPictureResult r = JsonParser.fromJson(json, SearchLbsPictureResult.class);
			if (r != null && r.getData() != null) {
				page = r.getData().getData();
				total = r.getData().getTotal();
			}
			break;
		}
		case 14: {
			SearchLbsAppResult r = JsonParser.fromJson(json, SearchLbsAppResult.class);
			if (r != null && r.getData() != null) {
				page = r.getData().getData();
				total = r.getData().getTotal();
			}
			break;
		}
		default: {
			SearchLbsDocResult r = JsonParser.fromJson(json, SearchLbsDocResult.class);
			if (r != null && r.getData() != null) {
				page = r.getData().getData();
				total = r.getData().getTotal();
			}
			break;
		}
		}
		// A missing page leaves results and pageOffset unchanged. total is still updated when the
		// outer data object exists but its inner list is null.
		if (page != null) {
			results.addAll(page);
			if (resType2 == 13) {
				picList.addAll(page);
			}
			// pageOffset follows the number of rows actually loaded, not the page size that was
			// requested.
			pageOffset = results.size();
		}
		adapter.notifyDataSetChanged();
		// The label always shows: either the empty text, or the count string filled in with total.
		emptyView.setVisibility(View.VISIBLE);
		emptyView.setText(results.isEmpty() ? getString(R.string.res_search_empty)
				: getString(R.string.res_search_count, total));
		// The footer is hidden once all rows are loaded, for example 45 of a total of 45.
		if (results.size() >= total) {
			hideLoadMoreFooter();
		}
	}

	/** 把结果列表交给 Application，打开第 index 个资源的详情页 */
	private void openResList(Class<?> activityClass, int resType, int index) {
		// Copies every loaded result, not just the tapped one, so the detail screen gets the whole
		// list plus an index. Null counters become 0.
		List<ResShowEntity> entities = new ArrayList<ResShowEntity>();
		for (MovingRes res : results) {
			ResShowEntity entity = new ResShowEntity();
			entity.setResType(resType);
			entity.setResID(res.getSid());
			entity.setResName(res.getResName());
			entity.setShareUid(res.getShareUid());
			entity.setIfshare(res.getIsShare());
			entity.setCommentTimes(res.getCommentTimes() == null ? 0 : res.getCommentTimes());
			entity.setDownloadTimes(res.getDownloadTimes() == null ? 0 : res.getDownloadTimes());
			entity.setFavorTimes(res.getFavorTimes() == null ? 0 : res.getFavorTimes());
			entities.add(entity);
		}
		// The list and index are handed over through app, not through the Intent.
		app.setResList(entities);
		app.setResIndex(index);
		startActivity(new Intent(this, activityClass));
	}

	final void openDoc(int index) {
		openResList(ResInfoActivity.class, 11, index);
	}

	final void openMusic(int index) {
		// Detail screens number music 13 and pictures 12, the reverse of resType2.
		openResList(ResInfoActivity.class, 13, index);
	}

	final void openApp(int index) {
		// Precondition: resType2 is 14, so that every entry in results is an AppInfo.
		AppInfo info = (AppInfo) results.get(index);
		WebLauncher.start(this, info.getResName(), String.valueOf(info.getSid()), String.valueOf(info.getShareUid()),
				"10");
	}

	final void onPictureClick(int index) {
		openResList(PictureInfoActivity.class, 12, index);
	}

	/** 长按资源的操作菜单：257 刷新同类结果，258 收藏到我的目录 */
	final void showResMenu() {
		if (optionsDialog == null) {
			optionsDialog = new TextTableDialog(this);
			optionsDialog.setTitleText("资源操作");
			optionsDialog.setMenuItems(new ActionItem[] { new ActionItem(257, "刷新"), new ActionItem(258, "收藏") });
			optionsDialog.setDialogClickListener(new MenuDialogListener(this));
		}
		optionsDialog.show();
	}

	/** 把选中的资源保存到自己的目录（先选择目录） */
	final void saveSelected() {
		if (selectedItem == null) {
			return;
		}
		movingRes = selectedItem;
		// Swaps 12 and 13 to match the directory numbering: a music search (12) asks for directory
		// type 13, a picture search (13) asks for 12, and 11 and 14 pass through unchanged.
		requestDirRes(resType2 == 12 ? 13 : resType2 == 13 ? 12 : resType2);
	}

	/** 转播选中的图片 */
	final void shareMediaRes() {
		// Nothing is sent until a picture has been selected.
		if (selectedRes == null) {
			return;
		}
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("userid", userId));
		params.add(new Parameter("resid", String.valueOf(selectedRes.getSid())));
		params.add(new Parameter("optype", "1"));
		params.add(new Parameter("type", "2"));
		requestHelper.requestWithDialogCode(ServerUrls.getResShareUrl(), params, true, "正在发送请求...", REQUEST_SHARE);
	}

	private final class ResultAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return results.size();
		}

		@Override
		public Object getItem(int position) {
			return results.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			MovingRes res = results.get(position);
			((TextView) convertView.findViewById(android.R.id.text1)).setText(res.getResName());
			((TextView) convertView.findViewById(android.R.id.text2)).setText("评分:" + (res.getScore() == null ? 0 : res.getScore())
					+ "  下载:" + (res.getDownloadTimes() == null ? 0 : res.getDownloadTimes()));
			// Picture rows get their own click handlers, with the row position stored as the view
			// tag. Other rows drop those handlers and their clickability so that the ListView's
			// item listeners receive the taps. Because rows are recycled after a type switch, the
			// handlers have to be cleared explicitly.
			if (resType2 == 13) {
				convertView.setTag(position);
				convertView.setOnClickListener(new NetResSearchClickListener(NetResSearchActivity.this));
				convertView.setOnLongClickListener(new NetResSearchLongClickListener(NetResSearchActivity.this));
			} else {
				convertView.setOnClickListener(null);
				convertView.setOnLongClickListener(null);
				convertView.setClickable(false);
				convertView.setLongClickable(false);
			}
			return convertView;
		}
	}
}
