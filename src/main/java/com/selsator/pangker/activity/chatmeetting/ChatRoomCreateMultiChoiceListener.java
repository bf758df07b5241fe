/*
 * Records each tick and untick from a multi-choice dialog into the activity's checkedItems array
 * at the clicked position; the type dialog handler later reads that array to build the
 * comma-joined label list.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.DialogInterface;

final class ChatRoomCreateMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateMultiChoiceListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int position, boolean checked) {
		activity.checkedItems[position] = checked;
	}
}
