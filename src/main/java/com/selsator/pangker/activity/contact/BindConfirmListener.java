/*
 * When the user confirms the dialog, opens an SMS chat with the activity's currently selected
 * contact. A cancel leaves everything unchanged.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class BindConfirmListener implements ButtonResultListener {

    final BindContactsActivity activity;

    BindConfirmListener(BindContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void buttonResult(boolean result) {
        if (result) {
            activity.openSmsChat(activity.selectedContact);
        }
    }
}
