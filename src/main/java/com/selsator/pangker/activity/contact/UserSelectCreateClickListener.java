/*
 * Starts group creation on the user-selection screen whenever the attached view is clicked,
 * without checking which view it is.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UserSelectCreateClickListener implements View.OnClickListener {
    final UserSelectActivity activity;

    UserSelectCreateClickListener(UserSelectActivity userselectactivity) {
        super();
        activity = userselectactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.createGroup();
    }
}
