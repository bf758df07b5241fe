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
		// The three share ids go to access$2400 unchanged, which tells them apart. "More" runs
		// access$2800(false), as the share button does.
		switch (id) {
		case R.id.action_share_to_pk:
			WorldInfoActivity.access$2400(activity, id);
			break;
		case R.id.action_share_to_wx:
			WorldInfoActivity.access$2400(activity, id);
			break;
		case R.id.action_share_to_wxfriends:
			WorldInfoActivity.access$2400(activity, id);
			break;
		case R.id.action_share_to_more:
			WorldInfoActivity.access$2800(activity, false);
		default:
			break;
		}

	}
}
