/*
 * Asks the contact detail activity to add the contact on any click of the attached view; it
 * carries no state beyond the activity.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UtitsAddClickListener implements View.OnClickListener {

    final UtitsContactUserDetailActivity activity;

    UtitsAddClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity) {
        super();
        activity = utitscontactuserdetailactivity;
    }

    @Override
    public void onClick(View view) {
    	activity.addContact();
    }
}
