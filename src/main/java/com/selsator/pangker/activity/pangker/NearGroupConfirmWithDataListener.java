/*
 * Reacts to the password dialog. On confirm, and only if the dialog holds content, it passes that
 * content to joinGroup; a cancel or an empty entry does nothing.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.dialog.ButtonResultListener;
import com.selsator.pangker.ui.dialog.PasswordDialog;

final class NearGroupConfirmWithDataListener implements ButtonResultListener {
    final NearGroupActivity activity;

    @Override
    public final void buttonResult(boolean flag) {
        if (flag && dialogData.hasContent())
            activity.joinGroup(dialogData.getContent());
    }

    NearGroupConfirmWithDataListener(NearGroupActivity nearGroupActivity, PasswordDialog passworddialog) {
        super();
        this.activity = nearGroupActivity;
        dialogData = passworddialog;
    }

    /**
     * Kept from construction so buttonResult can read what was typed.
     */
    private final PasswordDialog dialogData;
}
