/*
 * Maps the chosen sort-dialog item to an activity action. Item 0 sends 261, item 1 sends 262, and
 * any other index is ignored.
 */
package com.selsator.pangker.activity.contact;

import android.content.DialogInterface;

final class AttentionSortDialogListener implements DialogInterface.OnClickListener {

    final ContactAttentionActivity activity;

    AttentionSortDialogListener(ContactAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            activity.handleAction(261);
        } else if (which == 1) {
            activity.handleAction(262);
        }
    }
}
