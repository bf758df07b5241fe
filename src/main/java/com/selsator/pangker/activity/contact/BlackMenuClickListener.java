/*
 * Handles a choice from the blacklist action menu, dismissing the menu first.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.DialogClickListener;

final class BlackMenuClickListener implements DialogClickListener {

    final BlackManagerActivity activity;

    BlackMenuClickListener(BlackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(int actionTag) {
        activity.actionMenuDialog.dismiss();
        // Tag 20 opens the selected user's profile directly. Every other tag goes through the
        // activity's confirmation step.
        if (20 == actionTag) {
            activity.openUserProfile(activity.selectedUser);
        } else {
            activity.confirmAction(actionTag);
        }
    }
}
