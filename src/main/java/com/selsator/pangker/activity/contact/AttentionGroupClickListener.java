/*
 * Opens FriendGroupActivity with fromType 2 and request code 1. Its answer comes back to the
 * attention activity through the standard activity-result callback.
 */
package com.selsator.pangker.activity.contact;

import android.content.Intent;
import android.view.View;

final class AttentionGroupClickListener implements View.OnClickListener {

    final ContactAttentionActivity activity;

    AttentionGroupClickListener(ContactAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, FriendGroupActivity.class);
        intent.putExtra("fromType", 2);
        activity.startActivityForResult(intent, 1);
    }
}
