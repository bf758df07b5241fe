/*
 * Receives the answer of a two-button dialog and passes it to static helpers of WorldInfoActivity,
 * together with the activity and the notice text this listener was built with.
 */
package com.selsator.pangker.activity.world;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

/**
 * The dialog shown after joining a world: "知道了" closes the screen with the notice, "分享"
 * shares the world.
 */
final class WorldInfoButtonResultListener implements ButtonResultListener {
	final WorldInfoActivity activity;
	private final String notice;

	WorldInfoButtonResultListener(WorldInfoActivity activity, String notice) {
		this.activity = activity;
		this.notice = notice;
	}

	@Override
	public void buttonResult(boolean first) {
		// The first button closes with the notice; any other answer shares the world, passing true
		// to shareByIntent.
		if (first) {
			WorldInfoActivity.finishWithToast(activity, notice);
		} else {
			WorldInfoActivity.shareByIntent(activity, true);
		}
	}
}
