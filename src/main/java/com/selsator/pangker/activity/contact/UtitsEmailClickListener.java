/*
 * Starts an Android SEND intent addressed to the shown contact's email. A click is rejected with a
 * toast when the on-screen email field is blank.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.util.CommonUtil;

final class UtitsEmailClickListener implements View.OnClickListener {
    final UtitsContactUserDetailActivity activity;

    UtitsEmailClickListener(
            UtitsContactUserDetailActivity utitscontactuserdetailactivity) {
        super();
        activity = utitscontactuserdetailactivity;
    }

    @Override
    public void onClick(View view) {
        // The blank check reads the on-screen field, while the address put in the intent comes
        // from members.getEmail(), so the two must stay in sync.
        if (CommonUtil.isBlank(activity.emailText.getText().toString())) {
            activity.showToast(R.string.contact_user_detail_email_notnull);
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.EMAIL",
                new String[] { activity.members.getEmail() });
        intent.setType("plain/text");
        activity.startActivity(intent);
    }
}
