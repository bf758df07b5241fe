/*
 * Stores the long-pressed message on the activity and shows the action menu for it.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.MsgInfo;

final class MsgInfoItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MsgInfoActivity activity;

	MsgInfoItemLongClickListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedMsg = (MsgInfo) parent.getItemAtPosition(position);
		// When the adapter returns null for the position, no menu is shown, but the long press is
		// still consumed.
		if (activity.selectedMsg != null) {
			MsgInfoActivity.showActionMenu(activity);
		}
		return true;
	}
}
