package com.selsator.pangker.activity.world;

import android.view.View;

final class InfoClickListener implements View.OnClickListener {
	final WorldInfoActivity activity;

	InfoClickListener(WorldInfoActivity worldInfoActivity) {
		super();
		this.activity = worldInfoActivity;
	}

	@Override
	public final void onClick(View v) {
		if (v == activity.mActionbarBack) {
			activity.finish();
		} else if (v == activity.joinButton) {
			// Join is ignored while worldInfo is null.
			if (activity.worldInfo != null)
				WorldInfoActivity.access$3300(activity);
		} else if (v == activity.favButton) {
			WorldInfoActivity.access$3700(activity);
		} else if (v == activity.reportButton) {
			WorldInfoActivity.access$4000(activity);
		} else if (v == activity.mActionbarImageMenu) {
			// The menu button toggles the share menu, anchored to itself.
			if (activity.shareMenu.isShowing()) {
				activity.shareMenu.dismiss();
			} else {
				activity.shareMenu.show(activity.mActionbarImageMenu);
			}
		} else if (v == activity.shareButton) {
			WorldInfoActivity.access$2800(activity, false);
		}
	}
}
