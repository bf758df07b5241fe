/*
 * Selects an attention group when a row of the group list is tapped. It stores the group on the
 * activity and then passes its position to the activity.
 */
package com.selsator.pangker.activity.contact;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.ContactGroup;

final class AttentionGroupItemClickListener implements AdapterView.OnItemClickListener {

    final ContactAttentionActivity activity;

    AttentionGroupItemClickListener(ContactAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Position 0 is ignored, so the first row never becomes the selected group. Every later
        // row is read from the adapter as a ContactGroup.
        if (position > 0) {
            activity.selectedGroup = (ContactGroup) parent
                    .getItemAtPosition(position);
            activity.selectGroup(position);
        }
    }
}
