/*
 * Handles taps in the history list. The adapter's item at the tapped position is cast to
 * ChatMessage and handed to MsgHistoryActivity, which opens it.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.ChatMessage;

/**
 * Stores the tapped history message before openSelectedMessage runs, because that order matters.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final MsgHistoryActivity activity;

	HistoryItemClickListener(MsgHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedMessage = (ChatMessage) parent.getItemAtPosition(position);
		activity.openSelectedMessage();
	}
}
