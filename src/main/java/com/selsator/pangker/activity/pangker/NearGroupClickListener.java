/*
 * Handles taps on the icon and the name inside a nearby group row. The view's tag holds the row
 * position: an ImageView opens that group's info, and a TextView enters the group.
 */
package com.selsator.pangker.activity.pangker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsator.pangker.server.response.GroupLbsInfo;

final class NearGroupClickListener implements android.view.View.OnClickListener {
    final NearGroupActivity activity;

    NearGroupClickListener(NearGroupActivity nearGroupActivity) {
        super();
        this.activity = nearGroupActivity;
    }

    @Override
    public final void onClick(View view) {
        // Any view sent here needs an Integer position tag, because a null tag throws on unboxing.
        int i = ((Integer) view.getTag()).intValue();
        if (view instanceof ImageView)
            this.activity.openGroupInfo(i);
        else if (view instanceof TextView) {
            activity.selectedGroup = (GroupLbsInfo) activity.groupList.get(i);
            // The group's sid is passed as text, so 1024 becomes "1024".
            this.activity.enterGroup(activity.selectedGroup.getSid() + "");
        }
    }
}
