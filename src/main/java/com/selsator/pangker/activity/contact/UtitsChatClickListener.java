/*
 * Opens a chat screen with the contact currently held in the detail activity's members. It passes
 * the uid as text, the remark name as user name and an empty signature. MsgTalkActivity is passed
 * to the activity stack manager's finishActivities before the new chat screen is started.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.chat.MsgTalkActivity;

final class UtitsChatClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;

    UtitsChatClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity) {
        super();
        activity = utitscontactuserdetailactivity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity,
                MsgTalkActivity.class);
        intent.putExtra("userid", activity.members
                .getUid().toString());
        activity.app.getActivityStackManager().finishActivities(
                MsgTalkActivity.class);
        intent.putExtra("username", activity.members
                .getRemarkname());
        intent.putExtra("usersign", "");
        activity.startActivity(intent);
    }
}
