/*
 * Records the long-pressed history entry on the activity and opens the copy menu, which later
 * reads that entry.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.ChatMessage;

final class MsgHistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MsgHistoryActivity activity;

	MsgHistoryItemLongClickListener(MsgHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(final AdapterView<?> parent, View view, final int position,
			long id) {

		activity.selectedMessage = (ChatMessage) (parent.getItemAtPosition(position));
		MsgHistoryActivity.showCopyMenu(activity);

		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
}
