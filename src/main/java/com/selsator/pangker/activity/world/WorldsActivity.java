/*
 * Shows the visited worlds (WorldInfo.WORLD_HISTORY) below three fixed entry rows, built as
 * WorldInfo objects from a flag and a title.
 */
package com.selsator.pangker.activity.world;

import android.os.Bundle;

import com.selsator.pangker.entity.WorldInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 世界：去过的世界（点开看信息），列表上方是“我关注的世界”“热门世界”“最新世界”三个入口
 * （clientflag 2、5、6）。
 */
public class WorldsActivity extends WorldListBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initList("世界");
		listView.setOnItemClickListener(new WorldsItemClickListener(this));
		requestType(WorldInfo.WORLD_HISTORY);
	}

	static List<WorldInfo> entries() {
		List<WorldInfo> entries = new ArrayList<WorldInfo>();
		entries.add(new WorldInfo(2, "我关注的世界"));
		entries.add(new WorldInfo(5, "热门世界"));
		entries.add(new WorldInfo(6, "最新世界"));
		return entries;
	}

	@Override
	void onWorldsLoaded(List<WorldInfo> worlds) {
		// uiCallBack advances pageIndex before this hook. A first page with worlds therefore
		// arrives here as 1, and an empty first page as 0. Both put the three entries back on top,
		// while later pages are appended by the base class without them.
		if (pageIndex <= 1) {
			List<WorldInfo> all = entries();
			all.addAll(worlds);
			adapter.setWorlds(all);
		}
	}
}
