/*
 * Confirms the deletion of an attention. On a positive result the activity removes the user
 * captured when the dialog was built; a negative result is ignored.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class AttentionDeleteConfirmListener implements ButtonResultListener {

    final ContactAttentionActivity activity;
    /**
     * Stored at construction, so a later change of the activity's selection does not change which
     * user is removed.
     */
    private final UserItem item;

    AttentionDeleteConfirmListener(ContactAttentionActivity activity,
            UserItem useritem) {
        this.activity = activity;
        item = useritem;
    }

    @Override
    public final void buttonResult(boolean result) {
        if (result) {
            activity.removeAttention(item.getUserId());
        }
    }
}
