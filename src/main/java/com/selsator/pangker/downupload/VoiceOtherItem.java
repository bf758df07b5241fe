/*
 * Voice message row for messages from the other party; a click starts or stops playback through
 * the VoicePlayer. bindMessage registers the row as the message's voice listener, and
 * onVoiceStatus then moves the speaker icon through frames 1 to 3 while playing and back to the
 * normal icon on 0.
 */
package com.selsator.pangker.downupload;

import android.view.View;

import com.selsator.pangker.activity.R;
import com.selsator.pangker.adapter.ChatMessageViewHolder;
import com.selsator.pangker.entity.ChatMessage;
import com.selsator.pangker.voice.VoicePlayer;
import com.selsator.pangker.voice.VoiceProgressListener;

/**
 * @category 对方发来的语音消息
 */
public final class VoiceOtherItem implements View.OnClickListener, VoiceProgressListener {
    /**
     * Null until bindMessage runs, so a click or getMessageId before binding throws
     * NullPointerException.
     */
    private ChatMessage currentMessage = null;
    private ChatMessageViewHolder holder;
    private VoicePlayer listener;

    public VoiceOtherItem(ChatMessageViewHolder viewHolder, VoicePlayer listener) {
        this.holder = viewHolder;
        this.listener = listener;
    }

    /*
     * 播放与停止播放。
	 */
    @Override
    public void onClick(View v) {
        // Flips the message's play flag first and acts on the new value: true starts playback, and
        // false resets the icon and stops the player.
        currentMessage.setPlay(!currentMessage.isPlay());
        boolean isPlay = currentMessage.isPlay();
        if (isPlay) {
            listener.play(currentMessage);
        } else {
            holder.voiceIcon.setImageResource(R.drawable.record_other_normal);
            listener.stop();
        }
    }

    @Override
    public int getMessageId() {
        return currentMessage.getId();
    }

    @Override
    public void onVoiceStatus(int status, int progress) {
        // A status of -1 is ignored here, and values outside 0 to 3 leave the icon unchanged.
        if (status == -1) {
            return;
        }

        if (status == 0) {
            holder.voiceIcon.setImageResource(R.drawable.record_other_normal);
        } else if (status == 1) {
            holder.voiceIcon.setImageResource(R.drawable.ptt_action_l_1);
        } else if (status == 2) {
            holder.voiceIcon.setImageResource(R.drawable.ptt_action_l_2);
        } else if (status == 3) {
            holder.voiceIcon.setImageResource(R.drawable.ptt_action_l_3);
        }
    }

    /*
     * 绑定消息对象。
     */
    public void bindMessage(ChatMessage msg) {
        this.currentMessage = msg;
        this.currentMessage.setOnVoiceListener(this);
        String descriptor = "messageid=" + msg.getId() + ";ChatVoiceUI=" + this;

        holder.voiceLayout.setOnClickListener(this);
        holder.voiceIcon.setVisibility(View.VISIBLE);
        holder.voiceIcon.setImageResource(R.drawable.record_other_normal);
        holder.statusView.setText(msg.getContent());
    }

    @Override
    public void onPlayEnd() {
    }


}
