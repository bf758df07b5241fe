/*
 * Reads the Commentinfo from the clicked view's tag and ignores views without one. It turns the
 * panel into a reply, which CommentItemCallback undoes.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.server.response.Commentinfo;

/** A click on someone else's comment starts a reply to it (comment type 1). */
final class ReplyClickListener implements View.OnClickListener {
	final CommentPanel panel;

	ReplyClickListener(CommentPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		if (view.getTag() instanceof Commentinfo) {
			Commentinfo comment = (Commentinfo) view.getTag();
			// The user's own comments get no reply; the activity's userId is compared with the
			// comment's user id.
			if (panel.activity.userId.equals(comment.getUserid())) {
				return;
			}
			panel.setReplyTarget(comment);
			panel.setCommentType(1);
			panel.setHint("回复" + comment.getUsername() + ":");
			// Focus goes to the editor before showInput, so the input opens on it.
			panel.footerEditor.requestFocus();
			panel.showInput();
		}
	}
}
