/*
 * Opens a chat screen for a bound LocalContacts entry, passing its user id, its user name and an
 * empty signature. Unlike UtitsChatClickListener, it reads the id and name from the entry fixed at
 * construction, not from the activity's members. MsgTalkActivity is passed to the stack manager's
 * finishActivities before the new screen starts.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.chat.MsgTalkActivity;
import com.selsator.pangker.entity.LocalContacts;

final class UtitsMessageClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;
    private final LocalContacts contact;

    UtitsMessageClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity,
            LocalContacts localcontacts) {
        super();
        activity = utitscontactuserdetailactivity;
        contact = localcontacts;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MsgTalkActivity.class);
        intent.putExtra("userid", contact.getUserId());
        activity.app.getActivityStackManager().finishActivities(
                MsgTalkActivity.class);
        intent.putExtra("username", contact.getUserName());
        intent.putExtra("usersign", "");
        activity.startActivity(intent);
    }
}
