/*
 * Stores the tapped message on the activity and then opens it.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.MsgInfo;

final class MsgInfoItemClickListener implements AdapterView.OnItemClickListener {

	final MsgInfoActivity activity;

	MsgInfoItemClickListener(MsgInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// openSelected takes no argument, so the entry is handed over through selectedMsg, which
		// must be set first.
		activity.selectedMsg = (MsgInfo) parent.getItemAtPosition(position);
		activity.openSelected();
	}
}
