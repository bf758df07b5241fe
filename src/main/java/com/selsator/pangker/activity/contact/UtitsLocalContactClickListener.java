/*
 * Keeps the LocalContacts entry given at construction and hands it to the detail activity's
 * openLocalContact on a click. The entry opened is therefore the one bound when the view was set
 * up.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.entity.LocalContacts;

final class UtitsLocalContactClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;
    private final LocalContacts contact;

    UtitsLocalContactClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity,
            LocalContacts localcontacts) {
        super();
        activity = utitscontactuserdetailactivity;
        contact = localcontacts;
    }

    @Override
    public void onClick(View view) {
        activity.openLocalContact(contact);
    }
}
