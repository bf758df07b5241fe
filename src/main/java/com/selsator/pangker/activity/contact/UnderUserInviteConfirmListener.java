/*
 * Answers the re-invite confirmation dialog. On a positive answer it invites the activity's
 * invitedUser as read at that moment, so it gets whichever row UnderUserItemClickListener stored
 * last; a negative answer does nothing.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class UnderUserInviteConfirmListener implements ButtonResultListener {
    final UnderUserItemClickListener listener;

    UnderUserInviteConfirmListener(
            UnderUserItemClickListener underuseritemclicklistener) {
        super();
        listener = underuseritemclicklistener;
    }

    @Override
    public final void buttonResult(boolean flag) {
        if (flag) {
            listener.activity
                    .inviteUser(listener.activity.invitedUser);
        }
    }
}
