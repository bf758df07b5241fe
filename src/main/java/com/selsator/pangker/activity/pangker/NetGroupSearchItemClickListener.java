/*
 * Opens a tapped search result in one of two ways, depending on fromType. For 0 it starts
 * ChatRoomInfoActivity with the full group list and the tapped index; otherwise it shows the
 * tapped UserGroup through the activity.
 */
package com.selsator.pangker.activity.pangker;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.activity.chatmeetting.ChatRoomInfoActivity;
import com.selsator.pangker.server.response.UserGroup;

import java.io.Serializable;

final class NetGroupSearchItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final NetGroupSearchActivity activity;

    NetGroupSearchItemClickListener(NetGroupSearchActivity netgroupsearchactivity) {
        super();
        this.activity = netgroupsearchactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        if (this.activity.fromType == 0) {
            Intent intent = new Intent();
            // The list is cast to Serializable for the extra, so the list returned by getGroups
            // must implement it or the cast throws.
            intent.putExtra("GroupInfo", (Serializable) this.activity.groupLbsAdapter.getGroups());
            intent.putExtra("group_index", i);
            intent.setClass(this.activity, ChatRoomInfoActivity.class);
            this.activity.startActivity(intent);
        } else {
            UserGroup usergroup = (UserGroup) adapterview.getItemAtPosition(i);
            this.activity.showGroupInfo(usergroup);
        }
    }
}
