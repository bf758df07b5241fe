/*
 * Applies the password dialog's result to the creation activity's access setting, storing the
 * entered password and updating the shown permission name.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.server.response.UserGroup;
import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.util.CommonUtil;

final class ChatRoomCreatePermissionDialogListener implements ButtonResultListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreatePermissionDialogListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void buttonResult(boolean confirm) {
		// Nothing changes unless the user confirmed and the password dialog has content.
		if (confirm && activity.passwordDialog.hasContent()) {
			activity.password = activity.passwordDialog.getContent();
			// A non-blank password switches accessIndex to 3; a blank one keeps the current index,
			// so the label is set from the unchanged index.
			if (!CommonUtil.isBlank(activity.password)) {
				activity.accessIndex = 3;
				activity.checkText.setText(UserGroup.PERMISSION_ITEM_NAME[activity.accessIndex]);
			}
			activity.checkText.setText(UserGroup.PERMISSION_ITEM_NAME[activity.accessIndex]);
		}
	}
}
