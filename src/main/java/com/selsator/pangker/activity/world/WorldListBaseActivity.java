/*
 * Subclasses call initList from onCreate, attach their own listeners, then call requestType or
 * requestPage; every answer comes back to uiCallBack. Page answers (LOAD_CODE) replace the
 * adapter's worlds on page 0 or are appended otherwise, advance pageIndex when they hold worlds,
 * and then reach the onWorldsLoaded hook. Successful answers with any other code go to onAction
 * instead. pageIndex is shared with subclasses, which set it to 0 before asking for the first page
 * again.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;
import android.widget.ListView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.common.ActionBarPopActivity;
import com.selsator.pangker.adapter.WorldCubeAdapter;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.server.SupportCallback;
import com.selsator.pangker.server.SupportRequester;
import com.selsator.pangker.server.response.WorldManagerResult;
import com.selsator.pangker.ui.EmptyView;
import com.selsator.pangker.ui.LoadMoreController;
import com.selsator.pangker.ui.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;
import mobile.json.JsonParser;

/**
 * What the world list screens share: a pulled list of worlds loaded by pages of 15 from the
 * server ("WorldList" by type, or another address), opening a world's info screen, and closing
 * with RESULT_OK once a world was entered from there.
 */
abstract class WorldListBaseActivity extends ActionBarPopActivity implements SupportCallback {

	static final int PAGE_SIZE = 15;
	/**
	 * Request code of page loads; any other code sent through requester is handled as an action.
	 */
	static final int LOAD_CODE = 1;

	PullToRefreshListView refreshListView;
	ListView listView;
	WorldCubeAdapter adapter;
	LoadMoreController loadMore;
	EmptyView emptyView;
	SupportRequester requester;
	int pageIndex = 0;

	/** Sets up the list screen; call from onCreate. */
	final void initList(String title) {
		initList(title, R.layout.net_speak_list);
	}

	/** The same in a layout of the screen's own that holds the list my_speak_list. */
	final void initList(String title, int layoutId) {
		setContentView(layoutId);
		initCostomActionbar();
		mActionbarTitle.setText(title);
		requester = new SupportRequester(this, this);
		refreshListView = (PullToRefreshListView) findViewById(R.id.my_speak_list);
		listView = (ListView) refreshListView.getRefreshableView();
		adapter = new WorldCubeAdapter(this, new ArrayList<WorldInfo>());
		listView.setAdapter(adapter);
		loadMore = new LoadMoreController(this);
		loadMore.attachTo(listView);
		loadMore.reset();
		emptyView = new EmptyView(this);
		emptyView.attachTo(listView);
	}

	/** Asks for the page pageIndex of the worlds at the address. */
	final void requestPage(String url, List<Parameter> params) {
		// The caller's list is changed in place: appid and opuid go in front and limit at the end.
		// With pageIndex 1, limit is "15,15".
		params.add(0, new Parameter("appid", "10000"));
		params.add(1, new Parameter("opuid", mApplication.getUserId2()));
		params.add(new Parameter("limit", pageIndex * PAGE_SIZE + "," + PAGE_SIZE));
		requester.requestWithCode(url, params, LOAD_CODE);
		// Only the first page shows the pull-to-refresh spinner.
		if (pageIndex == 0) {
			refreshListView.setRefreshing();
		}
	}

	/** Asks for the page pageIndex of the worlds of a type (WorldInfo.WORLD_HISTORY, ...). */
	final void requestType(int type) {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("type", String.valueOf(type)));
		requestPage(ServerUrls.getBaseUrl() + "/WorldList", params);
	}

	final void openWorld(WorldInfo world) {
		// A null world is ignored, so no info screen opens.
		if (world == null) {
			return;
		}
		Intent intent = new Intent(this, WorldInfoActivity.class);
		intent.putExtra("WorldInfo", world);
		// Request code 1 is what onActivityResult checks for.
		startActivityForResult(intent, 1);
	}

	/** A page of worlds arrived (after it is shown). */
	void onWorldsLoaded(List<WorldInfo> worlds) {
	}

	/** The answer of a request other than a page (a removal, ...), already checked for success. */
	void onAction(int code, WorldManagerResult result) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the info screen closes this list with RESULT_OK as well, passing the
		// result on to whoever opened it.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void uiCallBack(Object response, int code) {
		// Only page loads stop the refresh indicator and show the no-network view; a failed action
		// just returns.
		if (code == LOAD_CODE) {
			refreshListView.onRefreshComplete();
		}
		if (!HttpResponseStatus(response)) {
			if (code == LOAD_CODE) {
				emptyView.showEmpty(R.string.no_network);
			}
			return;
		}
		WorldManagerResult result = JsonParser.fromJson(response.toString(), WorldManagerResult.class);
		if (result == null || !result.isSuccess()) {
			showToast(result == null ? getString(R.string.to_server_fail) : result.getErrorMessage());
			return;
		}
		if (code != LOAD_CODE) {
			onAction(code, result);
			return;
		}
		// A null world list is treated as an empty page.
		List<WorldInfo> worlds = result.getWorlds() == null ? new ArrayList<WorldInfo>() : result.getWorlds();
		if (pageIndex == 0) {
			adapter.setWorlds(worlds);
			if (worlds.isEmpty()) {
				emptyView.showEmpty(R.drawable.emptylist_icon, "没有世界");
			}
		} else {
			adapter.addWorlds(worlds);
		}
		// An empty page leaves pageIndex alone, so the next load more asks for the same offset
		// again.
		if (!worlds.isEmpty()) {
			pageIndex++;
		}
		// A null total counts as 0.
		loadMore.update(adapter.getCount(), result.getTotalCount() == null ? 0 : result.getTotalCount().intValue());
		// The hook runs after the adapter already holds the page and after pageIndex has advanced.
		onWorldsLoaded(worlds);
	}
}
