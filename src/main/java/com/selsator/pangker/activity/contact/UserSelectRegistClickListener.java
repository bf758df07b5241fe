/*
 * Opens registration through the user-selection activity for a click on whatever view the listener
 * is attached to.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;

final class UserSelectRegistClickListener implements View.OnClickListener {
    final UserSelectActivity activity;

    UserSelectRegistClickListener(UserSelectActivity userselectactivity) {
        super();
        activity = userselectactivity;
    }

    @Override
    public final void onClick(View view) {
        activity.openRegister();
    }
}
