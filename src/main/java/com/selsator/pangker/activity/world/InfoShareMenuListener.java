package com.selsator.pangker.activity.world;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.ui.MenuActionListener;

final class InfoShareMenuListener implements MenuActionListener {
	final WorldInfoActivity activity;

	InfoShareMenuListener(WorldInfoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(int id) {
		// The three share ids go to onShareMenuItem unchanged, which tells them apart. "More" runs
		// shareByIntent(false), as the share button does.
		switch (id) {
		case R.id.action_share_to_pk:
			WorldInfoActivity.onShareMenuItem(activity, id);
			break;
		case R.id.action_share_to_wx:
			WorldInfoActivity.onShareMenuItem(activity, id);
			break;
		case R.id.action_share_to_wxfriends:
			WorldInfoActivity.onShareMenuItem(activity, id);
			break;
		case R.id.action_share_to_more:
			WorldInfoActivity.shareByIntent(activity, false);
		default:
			break;
		}

	}
}
