/*
 * Binds one LocalContacts entry to a view at construction, so a click on that view passes exactly
 * that entry to the detail activity's onContactAction.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.entity.LocalContacts;

final class UtitsActionClickListener implements View.OnClickListener {

    final UtitsContactUserDetailActivity activity;
    private final LocalContacts contact;

    UtitsActionClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity,
            LocalContacts localcontacts) {
        super();
        activity = utitscontactuserdetailactivity;
        contact = localcontacts;
    }

    @Override
    public void onClick(View view) {
        activity.onContactAction(contact);
    }
}
