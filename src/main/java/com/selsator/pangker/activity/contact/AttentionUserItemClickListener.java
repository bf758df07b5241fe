/*
 * Opens a user's detail screen when a row of the attention list is tapped.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

final class AttentionUserItemClickListener implements AdapterView.OnItemClickListener {

    final ContactAttentionActivity activity;

    AttentionUserItemClickListener(ContactAttentionActivity attactivity) {
        activity = attactivity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // The user is read from the adapter at the tapped position and saved as selectedUser
        // before the detail opens, so later actions on the activity see the same user.
        activity.selectedUser = (UserItem) ((Adapter) parent.getAdapter())
                .getItem(position);
        activity.showUserDetail(activity.selectedUser);
    }
}
