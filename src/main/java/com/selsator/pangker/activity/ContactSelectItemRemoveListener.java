/*
 * Handles a tap in the strip of already chosen users. The entry at the tapped position is removed
 * from selectedAdapter, and the matching user is updated in memberAdapter through its id.
 * selectOverButton is then relabelled with the same mode rules as ContactSelectItemClickListener.
 */
package com.selsator.pangker.activity;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.util.CommonUtil;

final class ContactSelectItemRemoveListener implements android.widget.AdapterView.OnItemClickListener {

    final ContactSelectActivity activity;

    ContactSelectItemRemoveListener(ContactSelectActivity tmp) {
        activity = tmp;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        String s = activity.selectedAdapter.removeItem(i);
        // A blank id from removeItem means nothing was removed, so the member list and the button
        // are left untouched.
        if (!CommonUtil.isBlank(s)) {
            activity.memberAdapter.selectByUserId(s);
            // The label count is the count minus one: if removal leaves 2 entries, the button
            // reads "(1)". At zero entries the old label stays.
            if (activity.selectedAdapter.getCount() > 0) {
                if (activity.selectMode == 1 || activity.selectMode == 3 || activity.selectMode == 7)
                    activity.selectOverButton.setText((new StringBuilder("\u6DFB\u52A0(")).append(activity.selectedAdapter.getCount() - 1).append(")").toString());
                else if (activity.selectMode == 2)
                    activity.selectOverButton.setText((new StringBuilder("\u4E0B\u4E00\u6B65(")).append(activity.selectedAdapter.getCount() - 1).append(")").toString());
                else if (activity.selectMode == 4 || activity.selectMode == 5 || activity.selectMode == 8 || activity.selectMode == 6
                        || activity.selectMode == 20) {
                    activity.selectOverButton.setText((new StringBuilder("\u9080\u8BF7(")).append(activity.selectedAdapter.getCount() - 1).append(")").toString());
                } else {
                    activity.selectOverButton.setText((new StringBuilder("\u4E0B\u4E00\u6B65(")).append(activity.selectedAdapter.getCount() - 1).append(")").toString());
                }
            }
        }
    }

}
