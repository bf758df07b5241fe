/*
 * BaseResult plus the boxed id of the created comment, null until setCommentId runs.
 */
package com.selsator.pangker.server.response;

/**
 * Answer of adding a comment: the new comment's id.
 */
public class CommentResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private Long commentId;

	public Long getCommentId() {
		return commentId;
	}

	public void setCommentId(Long commentId) {
		this.commentId = commentId;
	}
}
