package com.selsator.pangker.activity.secret;

import android.view.View;

import com.selsator.pangker.server.response.SecretCommentInfo;

/**
 * Shows a posted comment: adds it to the adapter, reveals the comment area, resets the list
 * adapter, clears the input, then calls commentAdded.
 */
final class PostCommentTask implements Runnable{
	private final SecretCommentInfo comment;
	final SecretCommentController owner;
	PostCommentTask(SecretCommentController controller, SecretCommentInfo comment) {
		this.owner = controller;
		this.comment = comment;
	}

	@Override
	public final void run() {
		owner.commentAdapter.addComment(comment);
		owner.commentLayout.setVisibility(View.VISIBLE);
		owner.commentListView.setAdapter(owner.commentAdapter);
		owner.activity.commentInput.editor.setText("");
        owner.commentAdded();
	}

}
