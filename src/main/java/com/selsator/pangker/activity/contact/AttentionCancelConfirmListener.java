/*
 * Answers a confirmation dialog. When the user confirms, the stored user's id is passed to the
 * activity to remove the attention; a cancel does nothing.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.entity.UserItem;
import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class AttentionCancelConfirmListener implements ButtonResultListener {

    final ContactAttentionActivity activity;
    /**
     * Captured at construction, so the dialog acts on the user chosen when it opened even if the
     * activity's selection changes later.
     */
    private final UserItem item;

    AttentionCancelConfirmListener(ContactAttentionActivity attactivity,
            UserItem useritem) {
        this.activity = attactivity;
        item = useritem;
    }

    @Override
    public final void buttonResult(boolean result) {
        if (result) {
            activity.removeAttention(item.getUserId());
        }
    }
}
