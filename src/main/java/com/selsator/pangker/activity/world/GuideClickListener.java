/*
 * Handles the guide screen's action bar. Back finishes the activity only when the application
 * already has a current world, and the menu image opens world search with request code 1.
 */
package com.selsator.pangker.activity.world;

import android.content.Intent;
import android.view.View;

final class GuideClickListener implements View.OnClickListener {
	final WorldGuideActivity activity;

	GuideClickListener(WorldGuideActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (view == activity.mActionbarBack) {
			if (activity.mApplication.getWorldInfo() != null) {
				activity.finish();
			}
		} else if (view == activity.mActionbarImageMenu) {
			Intent intent = new Intent(activity, WorldSearchAcitvity.class);
			activity.startActivityForResult(intent, 1);
		}
	}
}
