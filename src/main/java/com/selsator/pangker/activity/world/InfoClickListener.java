/*
 * Routes clicks on the world info screen to the activity's static helpers by comparing the clicked
 * view by reference against the activity's views. Only one branch runs per click.
 */
package com.selsator.pangker.activity.world;

import android.view.View;

import com.selsator.pangker.activity.R;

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
		} else if (v == activity.joinLayout) {
			// A tap on join is ignored until worldInfo has been loaded.
			if (activity.worldInfo != null)
				WorldInfoActivity.onJoinClicked(activity);
		} else if (v == activity.favoriteButton) {
			WorldInfoActivity.requestCollect(activity);
		} else if (v == activity.recommendButton) {
			// Recommend takes the share-menu path with the action_share_to_pk id, just as that
			// menu item does.
			WorldInfoActivity.onShareMenuItem(activity, R.id.action_share_to_pk);
		} else if (v == activity.changeRoleText) {
			WorldInfoActivity.showRolePanel(activity);
		} else if (v == activity.mActionbarImageMenu) {
			// The image toggles the popup, so a second tap closes it rather than showing it again.
			if (activity.shareMenu.isShowing()) {
				activity.shareMenu.dismiss();
			} else {
				activity.shareMenu.show(activity.mActionbarImageMenu);
			}
		} else if (v == activity.shareButton) {
			WorldInfoActivity.shareByIntent(activity, false);
		}
	}
}
