/*
 * Opens the user-info editor for the activity's current members entry, which is read when the
 * click happens.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UtitsEditClickListener implements View.OnClickListener {

    final UtitsContactUserDetailActivity activity;

    UtitsEditClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity) {
        super();
        activity = utitscontactuserdetailactivity;
    }

    @Override
    public void onClick(View view) {
    	activity.openUserInfoEdit(activity.members);
    }
}
