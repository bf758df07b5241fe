/*
 * Applies one newly posted comment to the owning comment list when the view's handler runs it:
 * appends it to the adapter, shows and rebinds the list, clears the input box, and adds one to the
 * displayed comment count.
 */
package com.selsator.pangker.activity.resource;

import android.view.View;

import com.selsator.pangker.server.response.Commentinfo;

final class CommentAddRunnable implements Runnable {

	final SpeakInfoCommentsView owner;
	private final Commentinfo comment;
	
	CommentAddRunnable(SpeakInfoCommentsView owner, Commentinfo comment) {
		this.owner = owner;
		this.comment = comment;
	}
	
	@Override
	public void run() {
		owner.adapter.addComment(comment);
		owner.commentLayout.setVisibility(View.VISIBLE);
		owner.commentListView.setAdapter(owner.adapter);
		owner.activity.commentBox.inputEditor.setText("");
		owner.commentCount++;
		owner.updateCountText();
	}
}
