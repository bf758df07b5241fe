/*
 * Serializable bean of five strings describing one reply; commentId ties it to the comment it
 * answers. No field is checked or converted.
 */
package com.selsator.pangker.server.response.poi;

import java.io.Serializable;

/**
 * A reply to a comment on a place (POI): who wrote it, to which comment, the text and the time.
 */
public class PoiReply implements Serializable {

	/**
	 * Fixed explicitly, so Java serialization keeps accepting stored or sent forms as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String uid;
	private String username;
	private String commentId;
	private String content;
	/**
	 * Kept as text exactly as received; no parsing or format is applied here.
	 */
	private String replyTime;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReplyTime() {
		return replyTime;
	}

	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
}
