/*
 * Click handler that finishes the user page activity when its view is tapped.
 */
package com.selsator.pangker.activity;

import android.view.View;

final class UserWebSideCloseListener implements View.OnClickListener {

    final UserWebSideActivity activity;

    UserWebSideCloseListener(UserWebSideActivity tmp) {
        activity = tmp;
    }

    public void onClick(View view) {
        activity.finish();
    }

}
