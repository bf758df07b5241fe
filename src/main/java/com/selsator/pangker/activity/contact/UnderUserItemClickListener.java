/*
 * Handles taps on the UnderUser list. The tapped SimpleUserInfo is stored in the activity's
 * invitedUser, where the confirm dialog's listener later reads it. A user whose getIsPangker()
 * equals 1 opens the user home page. Any other user gets a display name looked up by phone through
 * the activity's adapter, followed by a yes/no dialog asking whether to send the invitation again.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.UserWebSideActivity;
import com.selsator.pangker.server.response.SimpleUserInfo;
import com.selsator.pangker.ui.dialog.PangkerDialog;

/**
 * 点击下属联系人 -- 已经注册，跳转到用户主页，否则弹出是否重新邀请注册框
 *
 */
final class UnderUserItemClickListener implements AdapterView.OnItemClickListener {
    final UnderUserActivity activity;

    UnderUserItemClickListener(UnderUserActivity underuseractivity) {
        super();
        activity = underuseractivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view,
            int position, long id) {
        activity.invitedUser = (SimpleUserInfo) adapterview
                .getItemAtPosition(position);
        if (activity.invitedUser.getIsPangker() == 1) {
            Intent intent = new Intent(activity, UserWebSideActivity.class);
            intent.putExtra("userid", activity.invitedUser.getUserId());
            intent.putExtra("username", activity.invitedUser.getUserName());
            intent.putExtra(
                    "usersign",
                    activity.invitedUser.getSign() != null ? activity.invitedUser
                            .getSign() : "");
            activity.startActivity(intent);
        } else {
            // The name is replaced before the dialog is built so the dialog title shows the name
            // found for that phone.
            activity.invitedUser.setUserName(activity.adapter
                    .getNameByPhone(activity.invitedUser.getPhone()));
            PangkerDialog pangkerdialog = new PangkerDialog(
                    new UnderUserInviteConfirmListener(this), activity);
            pangkerdialog
                    .showConfirmDialog(activity.invitedUser.getUserName(),
                            "该联系人还没有注册，是否重新邀请注册？", false);
            return;
        }
    }
}
