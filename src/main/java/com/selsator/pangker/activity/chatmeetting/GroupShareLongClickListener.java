/*
 * Long-press handler that stores the share tagged on the pressed view as the activity's current
 * share, then shows the text menu for it; returning true consumes the press.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.server.response.ResGroupshare;

final class GroupShareLongClickListener implements View.OnLongClickListener {
	final GroupShareActivity activity;

	GroupShareLongClickListener(GroupShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View view) {
		activity.groupShare = (ResGroupshare) view.getTag();
		GroupShareActivity.showTextMenu(activity);
		return true;
	}
}
