/*
 * Builds the list through initList, gives each list event to a separate handler object holding
 * this activity, and asks for the first page of worldType. Subclasses change the list by
 * overriding getScreenTitle and assigning worldType before this onCreate runs.
 */
package com.selsator.pangker.activity.world;

import android.os.Bundle;

import com.selsator.pangker.entity.WorldInfo;

/**
 * 热门世界（worldType WorldInfo.WORLD_HOT），下拉刷新、到底加载更多；点一个世界看它的信息。
 */
public class WorldPopularActivity extends WorldListBaseActivity {

	int worldType = WorldInfo.WORLD_HOT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList(getScreenTitle());
		refreshListView.setOnRefreshListener(new PopularRefreshHandler(this));
		listView.setOnItemClickListener(new PopularItemClickHandler(this));
		listView.setRecyclerListener(new PopularRecycleListener(this));
		loadMore.setLoadMoreListener(new PopularLoadMoreHandler(this));
		loadWorlds(worldType);
	}

	String getScreenTitle() {
		return "热门世界";
	}

	final void loadWorlds(int type) {
		requestType(type);
	}

	final void resetPage() {
		// Only resets the page; a new request still has to be made for the list to change.
		pageIndex = 0;
	}
}
