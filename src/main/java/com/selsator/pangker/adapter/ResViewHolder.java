/*
 * Caches the views of one BoxResAdapter row: the user header, the resource cover and text, the
 * reason and reply parts, the tag and nested lists, and the toggle buttons.
 */
package com.selsator.pangker.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.selsator.pangker.ui.CubeImageView;
import com.selsator.pangker.ui.MyListView;

final class ResViewHolder extends BaseHolder {
	ImageView photoIcon;
	CubeImageView coverImage;
	TextView titleView;
	TextView subtitleView;
	EmojiconTextView contentView;
	TextView countView;
	LinearLayout bottomLayout;
	LinearLayout tagLayout;
	EmojiconTextView descView;
	TextView timeView;
	TextView nameView;
	TextView dateView;
	ImageView shareIcon;
	ImageView lockImage;
	EmojiconTextView replyView;
	TextView replyCountView;
	TextView likeView;
	TextView actionView;
	TextView distanceView;
	MyListView listView;
	TextView indexView;
	TextView openButton;
	LinearLayout picLayout;
	EmojiconTextView picNameView;
	TextView picTimeView;
	TextView reasonShowView;
	EmojiconTextView reasonView;
	LinearLayout resInfoLayout;
	ImageView resourceIcon;
	TextView secretView;
	TextView showAllView;
	TextView talkButton;
	TextView typeView;
	ImageView userIcon;
	MyListView userListView;
	TextView userNameView;
	ImageView zoomIcon;

	/**
	 * Back reference to the adapter that created this holder. It is final and is set once in the
	 * constructor.
	 */
	final BoxResAdapter adapter;

	ResViewHolder(BoxResAdapter boxResAdapter) {
		adapter = boxResAdapter;
	}
}
