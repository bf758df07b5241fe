package com.selsator.pangker.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.CommentTip;

final class TipsItemClickListener implements AdapterView.OnItemClickListener {
	final MsgTipsActivity activity;

	TipsItemClickListener(MsgTipsActivity activity) {
		this.activity = activity;
	}

	/**
	 * The tapped tip is stored before openSelectedTip runs, which depends on it.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.commentTip = (CommentTip) parent.getItemAtPosition(position);
		activity.openSelectedTip();
	}
}
