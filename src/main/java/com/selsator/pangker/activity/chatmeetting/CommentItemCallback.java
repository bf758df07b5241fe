/*
 * Puts the CommentPanel back to a plain comment: type 0, no reply target and the default hint.
 * This undoes what ReplyClickListener sets.
 */
package com.selsator.pangker.activity.chatmeetting;

import com.selsator.pangker.ui.OnReleaseListener;

/** Leaving the editor with the back key drops a pending reply: the next comment is a plain one. */
final class CommentItemCallback implements OnReleaseListener {
	final CommentPanel panel;

	CommentItemCallback(CommentPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onRelease() {
		panel.setCommentType(0);
		panel.setReplyTarget(null);
		panel.setDefaultHint();
	}
}
