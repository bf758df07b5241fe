/*
 * Forwards the tapped row of the user-selection list to the activity's onUserSelected, getting the
 * item from the AdapterView by position. Each item must be a UserItem for the cast to succeed.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

final class UserSelectItemClickListener implements AdapterView.OnItemClickListener {
    final UserSelectActivity activity;

    UserSelectItemClickListener(UserSelectActivity userselectactivity) {
        super();
        activity = userselectactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view,
            int position, long l) {
        UserItem user = (UserItem) adapterview.getItemAtPosition(position);
        activity.onUserSelected(user);
    }
}
