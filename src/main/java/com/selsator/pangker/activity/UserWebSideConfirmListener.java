/*
 * Confirm callback that blacklists the viewed user only when the dialog is confirmed and
 * activity.pendingCode is 260. pendingCode must be set before the dialog is shown.
 */
package com.selsator.pangker.activity;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class UserWebSideConfirmListener implements ButtonResultListener {

    final UserWebSideActivity activity;

    UserWebSideConfirmListener(UserWebSideActivity tmp) {
        activity = tmp;
    }

    public void buttonResult(boolean flag) {
        if(flag && activity.pendingCode == 260) {
            activity.addToBlacklist();
            return;
        }
    }

}
