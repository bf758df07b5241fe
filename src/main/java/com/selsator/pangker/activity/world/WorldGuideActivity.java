/*
 * Lists the recommended worlds on the world_guide layout. Every load starts at page 0 and shows a
 * single page, after which the footer offers more through GuideSearchListener. The action bar's
 * back and search icons share one GuideClickListener.
 */
package com.selsator.pangker.activity.world;

import android.os.Bundle;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.ui.dialog.PangkerDialog;

import java.util.List;

/**
 * 世界导航：热门、最新、关注、去过四个入口，推荐的世界列表（到底时“更多”打开搜索），右上角搜索，
 * 以及如何创建世界。从介绍页打开（"INTENT_STARTER"）而还没有世界时，返回键不关闭它。
 */
public class WorldGuideActivity extends WorldListBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList("选择世界", R.layout.world_guide);
		GuideClickListener clickListener = new GuideClickListener(this);
		mActionbarBack.setOnClickListener(clickListener);
		mActionbarImageMenu.setImageResource(R.drawable.actionbar_search);
		mActionbarImageMenu.setOnClickListener(clickListener);
		new GuideLinksClickListener(this);
		refreshListView.setOnRefreshListener(new GuideRefreshListener(this));
		listView.setOnItemClickListener(new GuideItemClickListener(this));
		loadMore.setLoadMoreListener(new GuideSearchListener(this));
		loadWorlds();
	}

	/** 推荐的世界（总是从第一页） */
	final void loadWorlds() {
		// Resetting first makes the first load and every refresh fetch page 0.
		pageIndex = 0;
		requestType(WorldInfo.WORLD_REGISTER);
	}

	@Override
	void onWorldsLoaded(List<WorldInfo> worlds) {
		// More worlds are found through the search screen.
		loadMore.showLoadMore();
	}

	final void showCreateWorldTip() {
		PangkerDialog dialog = new PangkerDialog(null, this);
		dialog.showSimpleDialog(getString(R.string.world_guide_create), getString(R.string.world_guide_create_tip));
	}

	@Override
	public void onBackPressed() {
		// Back closes the screen when a world is current or the INTENT_STARTER extra is absent;
		// otherwise the press is swallowed.
		if (mApplication.getWorldInfo() != null || getIntent().getStringExtra("INTENT_STARTER") == null) {
			super.onBackPressed();
		}
	}
}
