/*
 * Receives broadcasts for MainActivity and dispatches on the action string. A locate state intent
 * is passed to onLocateState, and ACTTION_ICON refreshes the home badge. Group login shows the
 * meeting layout and button, with the button's image chosen by whether the app holds a current
 * user group. Group logout hides both and drops the badge's drawing cache. Any other action is
 * ignored.
 */
package com.selsator.pangker.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.selsator.pangker.R;
import com.selsator.pangker.util.CommonUtil;

final class MainStateReceiver extends BroadcastReceiver {
	
	private final MainActivity activity;

	private MainStateReceiver(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * Delegates to the private constructor; the byte value is never read.
	 */
	MainStateReceiver(MainActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The action is checked with CommonUtil.isBlank before any comparison; a blank action
		// skips all handling.
		if (!CommonUtil.isBlank(action)) {
			if ("ACTTION_LOCATE_STATE".equals(action))
				activity.onLocateState(intent);
			else if ("ACTTION_ICON".equals(action))
				activity.refreshHomeBadge();
			else {
				if ("ACTION_GROUPLOGIN".equals(action)) {
					activity.meetingLayout.setVisibility(View.VISIBLE);
					activity.meetingButton.setVisibility(View.VISIBLE);
					// A current group shows the actionbar_meetting image; otherwise the button
					// shows meetroom_outline, the same image MainActivityHandler sets for code 4.
					if (activity.getPangkerApp().getCurrentUserGroup() != null) {
						activity.meetingButton
								.setImageResource(R.drawable.actionbar_meetting);
					} else {
						activity.meetingButton
								.setImageResource(R.drawable.meetroom_outline);
					}
				} else if ("ACTION_GROUPLOGOUT".equals(action)) {
					activity.meetingLayout.setVisibility(View.GONE);
					// The layout becomes GONE, but the button becomes INVISIBLE, so the button
					// still keeps its space in its parent.
					activity.meetingButton.setVisibility(View.INVISIBLE);
					activity.meetingBadge.destroyDrawingCache();
				}
			}
		}
	}

}
