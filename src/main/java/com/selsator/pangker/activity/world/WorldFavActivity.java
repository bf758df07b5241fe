/*
 * Downloads every favourite world by requesting WORLD_FAVOURITE again after each full page,
 * collects them in allWorlds, and hands a copy to FavLoadThread once a short page arrives. The
 * list shown is filtered from allWorlds by filterWorlds. A long press leads to showCancelDialog
 * for selectedWorld. cancelFavorite sends its request under CANCEL_CODE, and onAction drops the
 * world from both allWorlds and the adapter.
 */
package com.selsator.pangker.activity.world;

import android.os.Bundle;

import com.selsator.pangker.ServerUrls;
import com.selsator.pangker.dao.WorldDaoImpl;
import com.selsator.pangker.entity.WorldInfo;
import com.selsator.pangker.server.response.WorldManagerResult;
import com.selsator.pangker.ui.ActionItem;
import com.selsator.pangker.ui.EmptyListView;
import com.selsator.pangker.ui.dialog.TextTableDialog;

import java.util.ArrayList;
import java.util.List;

import mobile.http.Parameter;

/**
 * 我关注的世界：全部列出（并存到手机上），可以按名称筛选；长按取消关注，点一个看它的信息。
 */
public class WorldFavActivity extends WorldListBaseActivity {

	private static final int CANCEL_CODE = 2;

	WorldDaoImpl worldDao;
	WorldInfo selectedWorld;
	TextTableDialog cancelDialog;
	private List<WorldInfo> allWorlds = new ArrayList<WorldInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList("我关注的世界");
		worldDao = new WorldDaoImpl(this);
		mActionbarBack.setOnClickListener(new FavBackClickListener(this));
		new EmptyListView(this, new FavSearchListener(this)).attachTo(listView);
		refreshListView.setOnRefreshListener(new FavRefreshListener(this));
		listView.setOnItemClickListener(new FavItemClickListener(this));
		listView.setOnItemLongClickListener(new FavItemLongClickListener(this));
		loadWorlds();
	}

	/**
	 * Clearing allWorlds here matters because onWorldsLoaded only appends: a refresh that loaded
	 * without it would hold each world twice.
	 */
	final void resetPage() {
		pageIndex = 0;
		allWorlds.clear();
	}

	final void loadWorlds() {
		requestType(WorldInfo.WORLD_FAVOURITE);
	}

	@Override
	void onWorldsLoaded(List<WorldInfo> worlds) {
		allWorlds.addAll(worlds);
		// A full page may not be the last, so another request follows: with pages of PAGE_SIZE,
		// PAGE_SIZE and fewer, loading stops after the third. When the total is an exact multiple,
		// a final empty page ends it.
		if (worlds.size() == PAGE_SIZE) {
			loadWorlds();
		} else {
			loadMore.hideFooter();
			// The thread gets a copy, so later removals and resets of allWorlds do not change the
			// list it reads.
			new FavLoadThread(this, new ArrayList<WorldInfo>(allWorlds)).start();
		}
	}

	/** 只显示名称含有 text 的世界（空时全部） */
	final void filterWorlds(String text) {
		List<WorldInfo> shown = new ArrayList<WorldInfo>();
		for (WorldInfo world : allWorlds) {
			// A world with no name is shown only when no text is given.
			if (text == null || text.length() == 0 || (world.getName() != null && world.getName().contains(text))) {
				shown.add(world);
			}
		}
		adapter.setWorlds(shown);
	}

	final void showCancelDialog() {
		if (selectedWorld == null) {
			return;
		}
		if (cancelDialog == null) {
			cancelDialog = new TextTableDialog(this);
			cancelDialog.setItemListener(new FavChoiceListener(this));
			List<ActionItem> items = new ArrayList<ActionItem>();
			items.add(new ActionItem(0, "取消关注"));
			cancelDialog.setItems(items);
		}
		cancelDialog.setTitleText(selectedWorld.getName());
		cancelDialog.show();
	}

	final void cancelFavorite(String worldId) {
		List<Parameter> values = new ArrayList<Parameter>();
		values.add(new Parameter("appid", "10000"));
		values.add(new Parameter("opuid", mApplication.getUserId2()));
		values.add(new Parameter("worldid", worldId));
		values.add(new Parameter("optype", "1"));
		requester.requestWithDialogCode(ServerUrls.getWorldCollectUrl(), values, true, getLoadingTips(), CANCEL_CODE);
	}

	@Override
	void onAction(int code, WorldManagerResult result) {
		// Removing from allWorlds too keeps a later filterWorlds from bringing the world back.
		allWorlds.remove(selectedWorld);
		adapter.removeWorld(selectedWorld);
		showToast(result.getErrorMessage());
	}
}
