/*
 * On a load-more request with worldType 0, runs a keyword search from the query field and shows a
 * toast on blank input. Any other worldType loads more through loadWorlds(false).
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.LoadMoreListener;
import com.selsator.pangker.util.CommonUtil;

final class SearchSubmitListener implements LoadMoreListener {
	final WorldSearchAcitvity activity;

	SearchSubmitListener(WorldSearchAcitvity searchAcitvity) {
		super();
		this.activity = searchAcitvity;
	}

	@Override
	public final void onLoadMore() {
		if (activity.worldType == 0) {
			activity.keywords = activity.queryEditText.getInputText().toString();
			if (CommonUtil.isBlank(activity.keywords)) {
				activity.showToast("搜索条件不能为空!");
				return;
			} else {
				activity.searchWorlds(activity.keywords);
				return;
			}
		}
		activity.loadWorlds(false);
	}
}
