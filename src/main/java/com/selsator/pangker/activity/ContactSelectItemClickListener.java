/*
 * Handles a tap on a contact in the member list of the contact selector. The tapped UserItem comes
 * from the list adapter. Modes 18, 19 and 32 hand it straight to forwardMessage, startChat or
 * returnSelectedUser. Every other mode toggles it in memberAdapter, mirrors the result into
 * selectedAdapter, and then relabels selectOverButton.
 */
package com.selsator.pangker.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.selsator.pangker.entity.UserItem;

final class ContactSelectItemClickListener implements android.widget.AdapterView.OnItemClickListener {

    final ContactSelectActivity activity;

    ContactSelectItemClickListener(ContactSelectActivity tmp) {
        activity = tmp;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        UserItem user = (UserItem) ((Adapter) adapterview.getAdapter()).getItem(i);
        // The recommend limit blocks only new selections: an already selected user can still be
        // tapped, so in toggle modes it can be deselected.
        if (activity.isOverRecommendLimit() && !user.isSelected()) {
            activity.showToast("超出人数限制!");
            return;
        }
        if (activity.selectMode == 18) {
            activity.forwardMessage(user);
            return;
        }
        if (activity.selectMode == 19) {
            activity.startChat(user);
            return;
        }
        if (activity.selectMode == 32) {
            activity.returnSelectedUser(user);
            return;
        }
        String userName = user.getUserName();
        // The value returned by toggleSelection is passed to selectedAdapter.updateItem, so the
        // strip of chosen users follows the list's selection state.
        activity.selectedAdapter.updateItem(user, activity.memberAdapter.toggleSelection(user));
        // The button label shows selectedAdapter's count minus one; for example, 3 entries give
        // "(2)". When the count is 0, the label is left as it was.
        if (activity.selectedAdapter.getCount() > 0) {
            // Modes 1, 3 and 7, mode 2, modes 4, 5, 6, 8 and 20, and all other modes each pick a
            // label prefix; mode 2 and the fallback use the same prefix.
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
