/*
 * Pages through the WORLD_HISTORY list: requestWorlds starts at page 0, and loadWorls asks again
 * from the current pageIndex. A long press leads to showOptionsDialog for selectedWorld, whose
 * choices end in removeHistory or clearHistory. Both post to WorldHistoryManager, and onAction
 * tells the two replies apart by request code.
 */
package com.selsator.pangker.activity.world;

import android.os.Bundle;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.server.response.WorldManagerResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

/**
 * 去过的世界：按页列出，点一个看它的信息；长按可以删除这一条或清空全部记录。
 */
public class WorldHistoryActivity extends WorldListBaseActivity {

	private static final int REMOVE_CODE = 2;
	private static final int CLEAR_CODE = 3;

	WorldInfo selectedWorld;
	TextTableDialog optionsDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList("去过的世界");
		refreshListView.setOnRefreshListener(new HistoryRefreshListener(this));
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		listView.setOnItemLongClickListener(new HistoryItemLongClickListener(this));
		loadMore.setLoadMoreListener(new HistorySearchListener(this));
		requestWorlds();
	}

	/**
	 * Only the page index is reset; the adapter's rows are left untouched here.
	 */
	final void resetPage() {
		pageIndex = 0;
	}

	/** 从第一页重新加载 */
	final void requestWorlds() {
		pageIndex = 0;
		requestType(WorldInfo.WORLD_HISTORY);
	}

	/** 下一页 */
	final void loadWorls() {
		requestType(WorldInfo.WORLD_HISTORY);
	}

	final void showOptionsDialog() {
		// Built once with ids 1 (delete), 2 (clear) and 0 (cancel), and only the title changes per
		// show, so selectedWorld must be set first.
		if (optionsDialog == null) {
			optionsDialog = new TextTableDialog(this);
			optionsDialog.setItemListener(new HistoryChoiceListener(this));
			List<ActionItem> items = new ArrayList<ActionItem>();
			items.add(new ActionItem(1, "删除这条记录"));
			items.add(new ActionItem(2, "清空全部记录"));
			items.add(new ActionItem(0, "取消"));
			optionsDialog.setItems(items);
		}
		optionsDialog.setTitleText(selectedWorld.getName());
		optionsDialog.show();
	}

	final void removeHistory(Long worldId) {
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", mApplication.getUserId2()));
		// optype 1 with a worldid deletes one entry; clearHistory sends optype 2 without a worldid
		// to clear all.
		values.add(new Parameter("optype", "1"));
		values.add(new Parameter("worldid", String.valueOf(worldId)));
		requester.requestWithDialogCode(ServerUrls.getBaseUrl() + "/WorldHistoryManager", values, true,
				getLoadingTips(), REMOVE_CODE);
	}

	final void clearHistory() {
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", mApplication.getUserId2()));
		values.add(new Parameter("optype", "2"));
		requester.requestWithDialogCode(ServerUrls.getBaseUrl() + "/WorldHistoryManager", values, true,
				getLoadingTips(), CLEAR_CODE);
	}

	@Override
	void onAction(int code, WorldManagerResult result) {
		// Any code other than REMOVE_CODE is taken as a clear: the list is emptied and the footer
		// hidden, as no pages remain.
		if (code == REMOVE_CODE) {
			adapter.removeWorld(selectedWorld);
		} else {
			adapter.setWorlds(new ArrayList<WorldInfo>());
			loadMore.hideFooter();
		}
		showToast(result.getErrorMessage());
	}
}
