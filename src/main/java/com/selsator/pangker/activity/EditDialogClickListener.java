/*
 * Routes a button press from the profile edit dialogs according to the activity's currentDialogId.
 */
package com.selsator.pangker.activity;

import android.content.DialogInterface;

final class EditDialogClickListener implements DialogInterface.OnClickListener {

	final UserInfoEditActivity activity;

	EditDialogClickListener(UserInfoEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The dialog is cancelled first, whichever button was pressed.
		if (arg0 != null)
			arg0.cancel();
		// Dialog 263 is the one opened from the interest row; only the positive button refreshes
		// the label text.
		if (activity.currentDialogId == 263) {
			if (arg1 == DialogInterface.BUTTON_POSITIVE) {
				activity.refreshLabelText();
			}
		}

		else if (activity.currentDialogId == 273) {
			if (arg1 == DialogInterface.BUTTON_POSITIVE) {
				activity.purposeText.setText(activity.dialogEditText.getText());
			}
		} else if (activity.currentDialogId != 260 && activity.currentDialogId != 268) {
			UserInfoEditActivity.handleDialogResult(activity, arg1);
		}

	}
}
