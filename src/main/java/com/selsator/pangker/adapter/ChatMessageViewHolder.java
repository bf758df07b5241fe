/*
 * Caches the views of one chat row so that ChatMessageAdapter looks them up only once per
 * inflation, along with the row's VoiceOtherItem and a back-reference to the creating adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.downupload.VoiceOtherItem;

public final class ChatMessageViewHolder {

	public EmojiconTextView nicknameView;
	public TextView timeView;
	public TextView contentView;

	public ImageView coverImage;
	public LinearLayout voiceLayout;
	public ImageView voiceIcon;
	public TextView statusView;

	public VoiceOtherItem voiceLoader;

	final ChatMessageAdapter owner;

	public ChatMessageViewHolder(ChatMessageAdapter adapter) {
		this.owner = adapter;
	}
}
