/*
 * Passes the phone string fixed at construction to the activity's sendSms with an empty text, with
 * no blank or format check, unlike UtitsSmsClickListener.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UtitsSmsStringClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;
    private final String phone;

    UtitsSmsStringClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity,
            String s) {
        super();
        activity = utitscontactuserdetailactivity;
        phone = s;
    }

    @Override
    public void onClick(View view) {
        activity.sendSms(phone, "");
    }
}
