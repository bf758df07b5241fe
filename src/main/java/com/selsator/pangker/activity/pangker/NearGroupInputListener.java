/*
 * Stores the text and flag from the password confirm callback in the activity's pendingPassword
 * and hasPendingPassword fields, and leaves their use to the activity.
 */
package com.selsator.pangker.activity.pangker;

import com.selsator.pangker.ui.dialog.PasswordConfirmListener;

final class NearGroupInputListener implements PasswordConfirmListener {
    final NearGroupActivity activity;

    @Override
    public final void onConfirm(String s, boolean flag) {
        activity.pendingPassword = s;
        activity.hasPendingPassword = flag;
    }

    NearGroupInputListener(NearGroupActivity nearGroupActivity) {
        super();
        this.activity = nearGroupActivity;
    }
}
