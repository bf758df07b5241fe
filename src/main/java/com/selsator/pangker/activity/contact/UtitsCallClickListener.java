/*
 * Dials the phone number fixed at construction through the detail activity's dialPhone when its
 * view is clicked, so each shown number can have its own listener.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UtitsCallClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;
    private final String phone;

    UtitsCallClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity,
            String s) {
        super();
        activity = utitscontactuserdetailactivity;
        phone = s;
    }

    @Override
    public void onClick(View view) {
        activity.dialPhone(phone);
    }
}
