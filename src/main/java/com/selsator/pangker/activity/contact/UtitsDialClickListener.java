/*
 * Dials the mobile number of the activity's current members entry, looked up at click time,
 * through the activity's dialPhone.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UtitsDialClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;

    UtitsDialClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity) {
        super();
        activity = utitscontactuserdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.dialPhone(activity.members.getMobile());
    }
}
