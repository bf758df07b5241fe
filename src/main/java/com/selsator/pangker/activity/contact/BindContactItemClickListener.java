package com.selsator.pangker.activity.contact;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.entity.LocalContacts;

final class BindContactItemClickListener implements View.OnClickListener {

    final BindContactsActivity activity;

    BindContactItemClickListener(BindContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The tapped view's tag must hold a LocalContacts. It is kept on the activity so later
        // dialog callbacks act on the same contact.
        activity.selectedContact = (LocalContacts) v.getTag();

        // The action depends on the contact's relation to the current user
        if (activity.selectedContact != null) {
            // Picked for an SMS invitation (fromType 2), the contact is handed back. Otherwise
            // relation 0 opens an SMS chat, 1 goes through the friend checks, and 3 adds
            // attention. Any other value, or a null tag, does nothing.
            if (activity.fromType == 2) {
                activity.setResult(android.app.Activity.RESULT_OK,
                        new android.content.Intent().putExtra("LocalContacts", activity.selectedContact));
                activity.finish();
            } else if (activity.selectedContact.getRelation() == 0) {
                activity.openSmsChat(activity.selectedContact);
            } else if (activity.selectedContact.getRelation() == 1) {
                // The checks run in order: self, existing friend, already followed. Only a contact
                // passing all three gets a friend request.
                if (activity.mApplication.getUserId2().equals(
                        activity.selectedContact.getUserId())) {
                    activity.showToast(R.string.can_not_addfriend_self);
                } else if (activity.mApplication
                        .isFriend(activity.selectedContact.getUserId())) {// 已经成为好友
                    activity.showToast("他(她)已经是您的好友了！");
                } else if (activity.mApplication
                        .isInFollowList(activity.selectedContact.getUserId())) {
                    activity.addAttention("2", activity.selectedContact);
                } else {
                    activity.addFriend(activity.selectedContact);
                }
            } else if (activity.selectedContact.getRelation() == 3) {
                activity.addAttentionToSelected();
            }
        }
    }
}
