/*
 * Confirmation handler opened from the group menu: on yes it calls requestTraceRoomInvite with the
 * selected group's id; on no it does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class CollectCancelDialogListener implements ButtonResultListener {
	final GroupMenuItemListener menu;

	CollectCancelDialogListener(GroupMenuItemListener groupmenuitemlistener) {
		menu = groupmenuitemlistener;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag)
			menu.activity.requestTraceRoomInvite(menu.activity.selectedGroup.getGroupId());
	}
}
