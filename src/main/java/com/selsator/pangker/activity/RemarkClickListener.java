/*
 * Opens a one-line input dialog for editing the remark on the viewed user, prefilled with the
 * user's available name. The submitted text goes to RemarkResultListener.
 */
package com.selsator.pangker.activity;

import android.view.View;

import com.selsator.pangker.R;
import com.selsator.pangker.ui.dialog.InputDialog;

final class RemarkClickListener implements  View.OnClickListener {

    final UserWebSideActivity activity;

    RemarkClickListener(UserWebSideActivity tmp) {
        activity = tmp;
    }

    public void onClick(View view) {
        InputDialog inputdialog = new InputDialog(activity);
        inputdialog.limitLines(1);
        inputdialog.showWithHintRes(R.string.user_dialog_remark, activity.userItem.getAvailableName(), R.string.user_dialog_remark, 18, new RemarkResultListener(this));
    }

}
