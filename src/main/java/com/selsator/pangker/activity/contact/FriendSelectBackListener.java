/*
 * Sends a click on the view with id btn_back to the activity's onBackPressed; clicks from views
 * with any other id are ignored.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.activity.R;

final class FriendSelectBackListener implements View.OnClickListener {
    final FriendSelectActivity activity;

    FriendSelectBackListener(FriendSelectActivity friendselectactivity) {
        activity = friendselectactivity;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() == R.id.btn_back) {
            activity.onBackPressed();
        }
    }
}
