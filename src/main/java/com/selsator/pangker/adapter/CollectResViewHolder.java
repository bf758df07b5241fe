/*
 * Caches the views of one collected-resource row. CollectResAdapter.getView looks each view up
 * once per inflated row and reuses the holder through the row's tag. The package-private fields
 * are filled directly by the adapter.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.CubeImageView;

final class CollectResViewHolder extends BaseHolder{
	/**
	 * Back-reference to the adapter, fixed when the holder is built.
	 */
	final CollectResAdapter adapter;
	ImageView userIcon;
	/** The picture part of the row. */
	android.view.View resContent;
	EmojiconTextView resDetail;
	TextView resTypeText;
	EmojiconTextView resName;
	CubeImageView resIcon;
	ImageView resImage;
	TextView userName;
	TextView timeText;
	LinearLayout picLayout, resInfoLayout;
	EmojiconTextView picName;
	ImageView zoomIcon;
	TextView talkButton, reasonText, openButton;
	
	CollectResViewHolder(CollectResAdapter adapter) {
		this.adapter = adapter;
	}
	
}
