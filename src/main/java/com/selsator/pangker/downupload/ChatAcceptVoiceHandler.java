/*
 * Applies the result of a received voice clip's download to its chat row, on the handler's thread.
 * ChatAcceptVoiceListener posts the state in arg1 and the local path in obj. On success the row
 * shows the unread badge or nothing, and playback may start. On any other state the row shows the
 * resend icon. Both paths persist the message and hide the progress bar.
 */
package com.selsator.pangker.downupload;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.selsator.pangker.CrashHandler;
import com.selsator.pangker.activity.R;

final class ChatAcceptVoiceHandler extends Handler {

    final ChatAcceptVoiceUI owner;

    ChatAcceptVoiceHandler(ChatAcceptVoiceUI owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            // Only state 3 counts as success. msg.what is not checked, so any other arg1 value
            // takes the failure branch and marks the message 9, which ChatAcceptVoiceUI.onClick
            // treats as retryable.
            if (msg.arg1 == 3) {
                String newFilePath = msg.obj.toString();
                owner.viewHolder.iconView.setVisibility(View.GONE);
                owner.chatMessage.setFilepath(newFilePath);
                owner.chatMessage.setStatus(3);
                if (owner.chatMessage.getFlagRead() == 1) {
                    owner.viewHolder.iconView.setVisibility(View.VISIBLE);
                    owner.viewHolder.iconView.setImageResource(R.drawable.icon_unread);
                } else {
                    owner.viewHolder.iconView.setVisibility(View.GONE);
                }
                // The new path is stored before this call, so togglePlay gives the player the file
                // that was just downloaded.
                if (owner.chatMessage.isDownloadOverPlay()) {
                    owner.togglePlay();
                }
            } else {
                owner.viewHolder.iconView.setImageResource(R.drawable.resend_normal);
                owner.viewHolder.iconView.setVisibility(View.VISIBLE);
                owner.chatMessage.setStatus(9);
            }
            // Runs after both branches, so the store receives the new status (3 or 9) and, on
            // success, the file path.
            owner.chatDb.updateChatMessage(owner.chatMessage);
            owner.viewHolder.progressBar.setVisibility(View.GONE);
            // Keyed by getMessageID, not by the local id that getMessageId in ChatAcceptVoiceUI
            // returns.
            owner.app.setHttpMode(owner.chatMessage.getMessageID());
        } catch (Exception e) {
            CrashHandler.getInstance().reportException(e, this.getClass());
        }
    }

}
