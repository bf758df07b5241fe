/*
 * Opens the list's context menu for a tapped blacklist row.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

final class BlackItemClickListener implements AdapterView.OnItemClickListener {

    final BlackManagerActivity activity;

    BlackItemClickListener(BlackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View view,
            int idx, long paramLong) {
        // The user is saved before the menu opens, so the menu handling on the activity can read
        // selectedUser.
        activity.selectedUser = (UserItem) ((Adapter) paramAdapterView
                .getAdapter()).getItem(idx);
        activity.listView.showContextMenu();
    }
}
