/*
 * Dispatches taps on the invite screen's three options by comparing the clicked view with the
 * activity's fields. Local contacts opens the contact-binding screen, phone opens the SMS screen,
 * and the third shares a formatted invite text; a view matching none of them does nothing.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.activity.chat.SmsActivity;

/**
 * 邀请动作
 *
 */
final class FriendInviteClickListener implements View.OnClickListener {
    final FriendInviteActivity activity;

    FriendInviteClickListener(FriendInviteActivity friendinviteactivity) {
        super();
        activity = friendinviteactivity;
    }

    @Override
    public final void onClick(View view) {
        if (view == activity.localContactsInvite) {
            activity.launch(BindContactsActivity.class);
            return;
        }
        if (view == activity.phoneInvite) {
            activity.launch(SmsActivity.class);
            return;
        }
        if (view == activity.weichatInvite) {
            FriendInviteActivity activity2 = activity;
            // The invite string resource is used as a format string whose placeholder receives a
            // fixed label followed by the current user's account from getAccount2().
            String smsContent = String.format(
                    activity.getString(R.string.invite_register_pangker_text),
                    "旁客号 " + activity2.mApplication.getAccount2());
            activity2.shareInviteText(smsContent);
        }
    }
}
