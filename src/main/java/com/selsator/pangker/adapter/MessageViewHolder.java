/*
 * Keeps the child views of one chat row and is stored as the row's tag, so getView can rebind the
 * row without new lookups. Each layout fills only its own fields and the rest stay null, which is
 * why bindHeader checks nameText and receiveProgress.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public final class MessageViewHolder {

	final MessageListAdapter adapter;

    public MessageViewHolder(MessageListAdapter messageListAdapter) {
        this.adapter=messageListAdapter;
    }

    public ImageView avatar;

	public TextView contentText;

	public LinearLayout textLayout;

	public LinearLayout picLayout;

	public ProgressBar downloadProgress;

	public ProgressBar receiveProgress;

	public TextView timeText;

	public TextView nameText;

	public ImageView coverImage;
	
	public ImageView locationIcon;

}
