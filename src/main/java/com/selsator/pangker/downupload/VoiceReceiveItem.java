/*
 * Voice message row for messages sent by this user; a click plays or stops the message through the
 * inherited player. bindMessage shows the duration, moves the icon right as the duration grows,
 * and starts a file transfer when the message is in status 10 and its file exists. Player progress
 * comes back through onVoiceStatus, which animates the icon, clears the play flag on 0 and shows a
 * toast on -1.
 */
package com.selsator.pangker.downupload;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.selsator.pangker.PangkerApplication;
import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.ChatItemViewHolder2;
import com.selsator.pangker.data.ChatMessageStore;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.image.ContextHolder;
import com.selsator.pangker.voice.VoicePlayer;
import com.selsator.pangker.voice.VoiceProgressListener;

import java.io.File;

/**
 * @category 本人发送的语音消息
 */
public final class VoiceReceiveItem extends BaseChatItem implements VoiceProgressListener {
    ChatItemViewHolder2 holder;
    private ChatMessage currentMessage = null;

    public VoiceReceiveItem(ChatItemViewHolder2 viewHolder, Activity activity,
                            ChatMessageStore chatMessageStore, ContextHolder contextHolder, VoicePlayer voicePlayer) {
        super(activity, contextHolder, voicePlayer);

        holder = viewHolder;
        this.activity = activity;
        this.chatDb = chatMessageStore;
        holder.contentView.setOnClickListener(this);
        holder.statusIcon.setVisibility(View.VISIBLE);
        holder.statusIcon.setImageResource(R.drawable.record_me_normal);
        // app is read from the activity's application context and cast to PangkerApplication;
        // bindMessage needs it to reach the download manager.
        this.app = (PangkerApplication) this.activity.getApplicationContext();
    }

    @Override
    protected void onTaskMissing() {
    }

    @Override
    public void onClick(View v) {
        currentMessage.setPlay(!currentMessage.isPlay());
        boolean isPlay = currentMessage.isPlay();
        if (isPlay) {
            playerListener.play(currentMessage);
        } else {
            playerListener.stop();
        }
    }


    @Override
    public int getMessageId() {
        return currentMessage.getId();
    }

    @Override
    public void onVoiceStatus(int status, int progress) {
        if (status == -1) {
            showToast("抱歉，文件找不到!");
        } else if (status == 0) {
            // Clearing the play flag on status 0 means the next click starts playback again
            // instead of stopping it.
            currentMessage.setPlay(false);
            holder.statusIcon.setImageResource(R.drawable.record_me_normal);
        } else if (status == 1) {
            holder.statusIcon.setImageResource(R.drawable.ptt_action_r_1);
        } else if (status == 2) {
            holder.statusIcon.setImageResource(R.drawable.ptt_action_r_2);
        } else if (status == 3) {
            holder.statusIcon.setImageResource(R.drawable.ptt_action_r_3);
        }
    }


    /*
     * 绑定消息对象。
     */
    public void bindMessage(ChatMessage msg) {
        this.currentMessage = msg;

        this.currentMessage.setOnVoiceListener(this);
        holder.subtitleView.setText(msg.getContent() + "\"");

        // 语音图标的左边距随时长增加，最多按20计
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Content must be an integer duration, or parseInt throws. The margin is 30 plus 5 per
        // unit, capped at 20 units, so content "8" gives 70 and "45" gives 130.
        int margin = Integer.parseInt(msg.getContent());
        margin = margin > 20 ? 20 : margin;
        lp.setMargins(30 + margin * 5, 0, 0, 0);
        holder.statusIcon.setLayoutParams(lp);

        File file = new File(currentMessage.getFilepath());
        // Status 10 is the state the resend paths set; if the file is on disk, binding the row
        // starts the transfer with no listener attached.
        if (file.exists() && (currentMessage.getStatus() == 10)) {
            app.getDownloadManager().startFileTransfer(currentMessage, file, null);
        }
    }

    @Override
    public void onPlayEnd() {
    }

}
