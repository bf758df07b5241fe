/*
 * Confirmation handler from the group menu: on yes it cancels sharing of the selected group,
 * passing both its group id and its share id to cancelShare.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ShareCancelDialogListener implements ButtonResultListener {
	final GroupMenuItemListener menu;

	ShareCancelDialogListener(GroupMenuItemListener groupmenuitemlistener) {
		menu = groupmenuitemlistener;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag)
			menu.activity.cancelShare(menu.activity.selectedGroup.getGroupId(), menu.activity.selectedGroup.getShareId());
	}
}
