/*
 * Uses the base list inside the world_search layout; the text field, the clear and search buttons
 * and the list events are each handled by separate listener objects given this activity.
 * loadWorlds decides what to ask for: a keyword search while worldType is 0, and a list of that
 * type otherwise. keywords is not assigned in this class, and while it is null a keyword search
 * only stops the refresh indicator.
 */
package com.selsator.pangker.activity.world;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.EditTextKeyborad;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

/**
 * 搜索世界：按名称搜索（worldType 0），或带 "worldType" 打开时列出那一类世界。点一个世界看它的信息。
 */
public class WorldSearchAcitvity extends WorldListBaseActivity {

	EditTextKeyborad queryEditText;
	ImageView clearView;
	Button replyButton;
	String keywords;
	int worldType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList("搜索世界", R.layout.world_search);
		worldType = getIntent().getIntExtra("worldType", 0);
		queryEditText = (EditTextKeyborad) findViewById(R.id.et_search);
		clearView = (ImageView) findViewById(R.id.btn_clear);
		replyButton = (Button) findViewById(R.id.btn_world_search);
		SearchClickListener clickListener = new SearchClickListener(this);
		clearView.setOnClickListener(clickListener);
		replyButton.setOnClickListener(clickListener);
		listView.setOnTouchListener(new SearchTouchListener(this));
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		refreshListView.setOnRefreshListener(new SearchRefreshListener(this));
		loadMore.setLoadMoreListener(new SearchSubmitListener(this));
		// A type from the intent is listed at once; a plain search waits for input.
		if (worldType != 0) {
			loadWorlds(true);
		}
	}

	/** 新的搜索从第一页开始 */
	final void refresh() {
		// Only resets pageIndex; no request is made here.
		pageIndex = 0;
	}

	/** 按名称搜索（下一页） */
	final void searchWorlds(String words) {
		List<Parameter> params = new ArrayList<Parameter>();
		params.add(new Parameter("keywords", words));
		requestPage(ServerUrls.getBaseUrl() + "/WorldSearch", params);
	}

	/** isRefresh 为 true 时从第一页重新加载 */
	final void loadWorlds(boolean isRefresh) {
		if (isRefresh) {
			pageIndex = 0;
		}
		if (worldType == 0) {
			if (keywords == null) {
				// No request is sent, so the spinner is stopped here instead of in uiCallBack.
				refreshListView.onRefreshComplete();
				return;
			}
			searchWorlds(keywords);
		} else {
			requestType(worldType);
		}
	}
}
