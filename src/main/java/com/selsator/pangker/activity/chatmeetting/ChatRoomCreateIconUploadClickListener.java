/*
 * Click handler that opens the creation activity's pop-up menu with a fixed title and the
 * activity's first action item list.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

final class ChatRoomCreateIconUploadClickListener implements View.OnClickListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateIconUploadClickListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.showPopMenu("图标上传", activity.actionItems1);
	}
}
