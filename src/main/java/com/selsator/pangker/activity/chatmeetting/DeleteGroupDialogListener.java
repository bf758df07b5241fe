/*
 * On confirmation from the group menu's delete dialog, deletes the selected group, passing its id,
 * type and lotype to the activity; declining does nothing.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class DeleteGroupDialogListener implements ButtonResultListener {
	final GroupMenuItemListener menu;

	DeleteGroupDialogListener(GroupMenuItemListener groupmenuitemlistener) {
		menu = groupmenuitemlistener;
	}

	@Override
	public final void buttonResult(boolean flag) {
		if (flag)
			menu.activity.deleteGroup(menu.activity.selectedGroup.getGroupId(), menu.activity.selectedGroup.getGroupType(), menu.activity.selectedGroup.getLotype());
	}

}
