/*
 * Keeps a speak row's time, name and two content views (emoji text and auto-link text), plus a
 * reference to the adapter that created it.
 */
package com.selsator.pangker.adapter;

import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.AutoLinkTextView;

/**
 * 观点Item
 */
public final class SpeakViewHolder {
    
    final TextSpeakAdapter adapter;

	public SpeakViewHolder(TextSpeakAdapter adapter) {
        this.adapter=adapter;
    }

    public TextView timeView;

	public TextView nameView;

	public EmojiconTextView emojiContent;
	
	public AutoLinkTextView linkContent;
}
