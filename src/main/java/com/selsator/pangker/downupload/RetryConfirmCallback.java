/*
 * Receives the dialog answer for a FileTransferItem retry and calls FileTransferItem.resendMessage
 * on the item held by the listener only when the user confirms.
 */
package com.selsator.pangker.downupload;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class RetryConfirmCallback implements ButtonResultListener {
    final RetryClickListener owner;

    RetryConfirmCallback(RetryClickListener listener) {
        owner = listener;
    }

    @Override
    public final void buttonResult(boolean btnResult) {
        if (btnResult) {
            FileTransferItem.resendMessage(owner.owner);
        }
    }
}
