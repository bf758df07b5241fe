/*
 * Runs the blacklist-screen action that was waiting for the user's confirmation.
 */
package com.selsator.pangker.activity.contact;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class BlackConfirmListener implements ButtonResultListener {

    final BlackManagerActivity activity;

    BlackConfirmListener(BlackManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void buttonResult(boolean result) {
        if (result) {
            // pendingAction 17 and 18 each send a blacklist action with "2" and their own code,
            // and 19 adds attention with "1". Any other value, or a cancel, does nothing.
            if (17 == activity.pendingAction) {
                activity.sendBlacklistAction("2", 17);
            } else if (18 == activity.pendingAction) {
                activity.sendBlacklistAction("2", 18);
            } else if (19 == activity.pendingAction) {
                activity.addAttention("1");
            }
        }
    }
}
