/*
 * On a row tap, records the tapped GroupLbsInfo as the activity's selected group and enters that
 * group by its sid as text. The click and long-click handlers also use selectedGroup.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.server.response.GroupLbsInfo;

final class NearGroupItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final NearGroupActivity activity;

    NearGroupItemClickListener(NearGroupActivity nearGroupActivity) {
        super();
        this.activity = nearGroupActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        this.activity.selectedGroup = (GroupLbsInfo) adapterview.getItemAtPosition(i);
        this.activity.enterGroup(activity.selectedGroup.getSid() + "");
    }
}
