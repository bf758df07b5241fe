/*
 * Confirmation result for a resend from SimpleDownloadHolder. On yes it sets status 10 and
 * messageRevc 0, saves the message, hides the retry button and calls transferFile; on no, nothing
 * changes.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.ui.dialog.ButtonResultListener;

final class ResendConfirmCallback implements ButtonResultListener {

    final ResendClickListener owner;

    ResendConfirmCallback(ResendClickListener listener) {
        super();

        this.owner = listener;
    }

    @Override
    public final void buttonResult(boolean btnResut) {
        if(btnResut) {
            SimpleDownloadHolder holder = owner.owner;
            holder.chatMessage.setStatus(10);
            holder.chatMessage.setMessageRevc(0);
            holder.chatDb.updateChatMessage(holder.chatMessage);
            holder.holder.retryButton.setVisibility(View.GONE);
            holder.transferFile(holder);
        }
    }

}
