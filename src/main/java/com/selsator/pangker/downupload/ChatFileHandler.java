/*
 * Updates a received-file chat row from ChatFileDownloadListener's messages: what=1 is the final
 * result and what=2 is a progress tick. A result hides the progress bar and the cancel button.
 * Success stores the path, shows the thumbnail and reports the message to MsgTalkActivity. Failure
 * marks the message 9 and shows the action and cancel buttons again for a retry.
 */
package com.selsator.pangker.downupload;

import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.view.View;

import com.selsator.pangker.activity.chat.MsgTalkActivity;

final class ChatFileHandler extends Handler {

    final ReceivingFileItem owner;

    ChatFileHandler(ReceivingFileItem owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {// 文件接收结果
            owner.holder.progressBar.setVisibility(View.GONE);
            owner.holder.cancelButton.setVisibility(View.GONE);
            owner.holder.sizeView.setVisibility(View.VISIBLE);
            // State 3 is success; every other state is treated as a failure.
            if (msg.arg1 == 3) {
                owner.holder.sizeView.setText("接收成功!");
                String localPath = msg.obj.toString();
                owner.chatMessage.setFilepath(localPath);
                owner.chatMessage.setStatus(3);
                owner.setThumbnail(owner.holder.thumbView);
                // The owner's activity must be a MsgTalkActivity, or the cast on the next line
                // throws ClassCastException.
                owner.holder.actionButton.setVisibility(View.GONE);
                ((MsgTalkActivity) owner.activity).handleFileStatus(owner.chatMessage);
            } else {
                owner.chatMessage.setStatus(9);
                owner.holder.actionButton.setVisibility(View.VISIBLE);
                owner.holder.cancelButton.setVisibility(View.VISIBLE);
                owner.holder.actionButton.setEnabled(true);
                owner.holder.sizeView.setText("接收失败!");
            }
            // Runs for both outcomes once the transfer has ended.
            owner.app.setHttpMode(owner.chatMessage.getMessageID());
        }
        if (msg.what == 2) {
            // 文件总尺寸以及当前已接收尺寸更新
            String totalSize = Formatter.formatFileSize(owner.activity, msg.arg2);
            String transSize = Formatter.formatFileSize(owner.activity, msg.arg1);
            owner.holder.sizeView.setText(transSize + "/" + totalSize);
            // Checking for a positive total avoids a division by zero. For 512 of 2048 bytes, the
            // bar is set to 51200 / 2048 = 25.
            if (msg.arg2 > 0) {
                owner.holder.progressBar.setProgress(msg.arg1 * 100 / msg.arg2);
            }
        }
    }

}
