/*
 * Appends one published comment to the CommentPanel's adapter and swaps the loading text for the
 * comment layout. It then sets the adapter on the list again so the new row is drawn, and raises
 * the panel's comment count.
 */
package com.selsator.pangker.activity.chatmeetting;

import android.view.View;

import com.selsator.pangker.server.response.Commentinfo;

/** Puts a newly published comment at the end of the list and counts it. */
final class CommentAddRunnable implements Runnable {
	final CommentPanel panel;
	private final Commentinfo comment;

	CommentAddRunnable(CommentPanel panel, Commentinfo comment) {
		this.panel = panel;
		this.comment = comment;
	}

	@Override
	public final void run() {
		panel.commentAdapter.addComment(comment);
		panel.loadingText.setVisibility(View.GONE);
		panel.commentLayout.setVisibility(View.VISIBLE);
		// Setting the adapter again rebuilds the list from it, so the appended comment shows even
		// if the list had no adapter yet.
		panel.commentListView.setAdapter(panel.commentAdapter);
		CommentPanel.addCommentCount(panel);
	}
}
