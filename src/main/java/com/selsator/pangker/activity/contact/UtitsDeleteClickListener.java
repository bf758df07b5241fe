/*
 * Asks the detail activity to delete the contact it holds in members, read at click time rather
 * than fixed when the listener is created.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UtitsDeleteClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;

    UtitsDeleteClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity) {
        super();
        activity = utitscontactuserdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.deleteContact(activity.members);
    }
}
