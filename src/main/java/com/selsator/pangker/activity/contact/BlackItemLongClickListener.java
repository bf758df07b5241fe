package com.selsator.pangker.activity.contact;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

final class BlackItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final BlackManagerActivity activity;

    BlackItemLongClickListener(BlackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView paramAdapterView,
            View view, int idx, long paramLong) {
        // Stores the pressed user for the action menu. Returning true consumes the long click,
        // so the list does not handle it too.
        activity.selectedUser = (UserItem) ((Adapter) paramAdapterView
                .getAdapter()).getItem(idx);
        activity.showActionMenu();
        return true;
    }
}
