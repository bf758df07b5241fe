/*
 * Shared click handler for the creation activity's dialogs. It reads activity.currentDialogId to
 * tell which dialog the click came from and writes the choice into the matching text view and
 * index field. Button dialogs compare which with -1, the platform's
 * DialogInterface.BUTTON_POSITIVE value, while list dialogs treat which as the chosen row index
 * into the activity's item arrays.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.content.DialogInterface;

import com.selsator.pangker.server.response.UserGroup;

final class ChatRoomCreateTypeDialogListener implements DialogInterface.OnClickListener {
	final ChatRoomCreateActivity activity;

	ChatRoomCreateTypeDialogListener(ChatRoomCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, for every id and every button.
		dialog.dismiss();
		if (activity.currentDialogId == 11) {
			if (which == -1) {
				StringBuffer selectedLabels = new StringBuffer();
				String labelName;
				// Joins the ticked type names with commas in array order; ticks at 0 and 2 of {A,
				// B, C} give "A,C". The comma is added only once something non-blank has been
				// collected, so no leading separator appears.
				for (int index = 0, len = activity.chatroomTypeItems.length; index < len; index++) {
					if (activity.checkedItems[index]) {
						labelName = activity.chatroomTypeItems[index];
						if (selectedLabels.toString().trim().length() > 0)
							selectedLabels.append(",");
						selectedLabels.append(labelName);
					}
				}
				// With nothing ticked the label text keeps its old value.
				if (selectedLabels.toString().trim().length() > 0)
					activity.labelText.setText(selectedLabels.toString());
			}

		} else if (activity.currentDialogId == 18) {
			if (which == -1) {
				// An empty label takes the typed text alone; otherwise the typed text is appended
				// after a comma, e.g. "A" plus "B" gives "A,B".
				if (activity.labelText.getText().toString().equals(""))
					activity.labelText.setText(activity.dialogEdit.getText().toString());
				else
					activity.labelText.setText(new StringBuilder(String.valueOf(activity.labelText.getText().toString())).append(",").append(activity.dialogEdit.getText().toString()).toString());
			}
		} else if (activity.currentDialogId == 12) {
			if (which == -1) {
				activity.introduceEdit.setText(activity.dialogEdit.getText());
			}
		} else if (activity.currentDialogId == 13) {
			// Row 3 opens the password dialog and leaves accessIndex as it was; the permission
			// dialog listener sets it once a non-blank password is given.
			if (which == 3) {
				activity.showPasswordDialog();
				return;
			}
			activity.accessIndex = which;
			activity.checkText.setText(UserGroup.PERMISSION_ITEM_NAME[which]);
		} else if (activity.currentDialogId == 17) {
			activity.groupTypeIndex = which;
			activity.groupTypeText.setText(activity.groupTypeItems[which]);
			// Group types 0 and 1 show the first permission name, but accessIndex itself is not
			// changed here.
			if (activity.groupTypeIndex == 0 || activity.groupTypeIndex == 1) {
				activity.checkText.setText(UserGroup.PERMISSION_ITEM_NAME[0]);
			}
		} else if (activity.currentDialogId == 16) {
			// Ids 16 and 20 replace the label with the dialog's typed text, whichever button was
			// pressed.
			activity.labelText.setText(activity.dialogEdit.getText());
		} else if (activity.currentDialogId == 19) {
			activity.categoryIndex = which;
			activity.categoryText.setText(activity.categoryItems[which]);
		} else if (activity.currentDialogId == 20) {
			activity.labelText.setText(activity.dialogEdit.getText());
		} else if (activity.currentDialogId == 21) {
			activity.channelIndex = which;
			activity.channelText.setText(activity.channelTypeNames[activity.channelIndex]);
		} else if (activity.currentDialogId == 22) {
			activity.maxTimeIndex = which;
			// Shows the chosen maximum time with an "s" suffix, so an item of 30 is shown as
			// "30s".
			activity.maxTimeText.setText(String.valueOf(activity.maxTimeItems[activity.maxTimeIndex]) + "s");
		}
	}
}
