/*
 * On a long press in the tips list, stores the row's CommentTip as the activity's commentTip and
 * then shows the tip menu. Returning true consumes the press, so no item click follows.
 */
package com.selsator.pangker.activity.chat;

import android.view.View;
import android.widget.AdapterView;

import com.selsator.pangker.entity.CommentTip;

final class TipsItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MsgTipsActivity activity;

	TipsItemLongClickListener(MsgTipsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.commentTip = (CommentTip) parent.getItemAtPosition(position);
		activity.showTipMenu();
		return true;
	}
}
