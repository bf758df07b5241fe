/*
 * Reuses the popular-worlds screen with only the type and title changed. worldType is set before
 * super.onCreate because that call builds the list and requests worldType.
 */
package com.selsator.pangker.activity.world;

import android.os.Bundle;

import com.selsator.pangker.entity.WorldInfo;

/**
 * 最新世界（worldType WorldInfo.WORLD_NEW）：与热门世界一样的列表，按创建先后。
 */
public class WorldListsActivity extends WorldPopularActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		worldType = WorldInfo.WORLD_NEW;
		super.onCreate(savedInstanceState);
	}

	@Override
	String getScreenTitle() {
		return "最新世界";
	}
}
