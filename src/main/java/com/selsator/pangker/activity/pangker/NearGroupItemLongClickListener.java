/*
 * On a long press, sets the activity's selected group to the pressed row and opens the action
 * dialog, whose choices then act on that group.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.GroupLbsInfo;

final class NearGroupItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
    final NearGroupActivity activity;

    NearGroupItemLongClickListener(NearGroupActivity nearGroupActivity) {
        super();
        this.activity = nearGroupActivity;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int i, long l) {
        activity.selectedGroup = (GroupLbsInfo) adapterview.getItemAtPosition(i);
        activity.showActionDialog();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }
}
