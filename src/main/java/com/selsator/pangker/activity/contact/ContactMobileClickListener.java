/*
 * When tapped, contacts the shown member by mobile number, passing the member's mobile and an
 * empty string to the activity.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class ContactMobileClickListener implements View.OnClickListener {

    final UtitsContactUserDetailActivity activity;

    ContactMobileClickListener(UtitsContactUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.contactByMobile(activity.members.getMobile(), "");
    }
}
