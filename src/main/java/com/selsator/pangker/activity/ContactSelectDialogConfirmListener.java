/*
 * Confirm-dialog callback that opens a chat with the stored user only when the accepting button is
 * pressed; a false result leaves everything unchanged.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ContactSelectDialogConfirmListener implements ButtonResultListener {

    final ContactSelectActivity activity;
    private final UserItem item;

    ContactSelectDialogConfirmListener(ContactSelectActivity tmp, UserItem tmp2) {
        activity = tmp;
        item = tmp2;
    }

    public void buttonResult(boolean flag) {
        if (flag)
            activity.startChat(item);
    }

}
