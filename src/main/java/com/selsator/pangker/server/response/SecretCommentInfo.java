/*
 * Describes one comment on a secret, with the commenter's id, nickname and icon. When it is a
 * reply, it also holds the replied-to comment, user and config. Fields are filled through setters.
 */
package com.selsator.pangker.server.response;

import java.io.Serializable;

/**
 * 评论信息
 */
public class SecretCommentInfo implements Serializable {
	/**
	 * These two values are the ones the class itself names for commentType, 0 and 1.
	 */
	public static final int COMMENT_TYPE_ONLY = 0;
	public static final int COMMENT_TYPE_REPLY = 1;
	private static final long serialVersionUID = 1L;
	private Long configId;// 秘密的configId
	private Long uid;
	private String nickName;
	private String userIcon;
	private String content;

	/**
	 * Kept as a String, so the time is stored exactly as the setter received it, with no parsing.
	 */
	private String dealTime;
	private Long id;
	private Integer joinType;
	/**
	 * New instances start as COMMENT_TYPE_ONLY (0). setCommentType accepts any Integer, null
	 * included.
	 */
	private Integer commentType = COMMENT_TYPE_ONLY;
	/**
	 * This is a String, while id is a Long, so matching a reply to its parent comment needs a
	 * conversion.
	 */
	private String replycommentid;
	private String replyNickName;// 回复人的昵称
	private Long replyUid;// 回复人的ID
	private Long replyConfigId;// 回复Config的ID
	private Long secretId;
	/**
	 * Its getter is isComment and its setter is setComment, so bean-style tools see a property
	 * named comment.
	 */
	private boolean isComment = false;

	public Integer getCommentType() {
		return commentType;
	}

	public Long getConfigId() {
		return configId;
	}

	public String getContent() {
		return content;
	}

	public String getDealTime() {
		return dealTime;
	}

	public Long getId() {
		return id;
	}

	public Integer getJoinType() {
		return joinType;
	}

	public String getNickName() {
		return nickName;
	}

	public Long getReplyConfigId() {
		return replyConfigId;
	}

	public String getReplyNickName() {
		return replyNickName;
	}

	public Long getReplyUid() {
		return replyUid;
	}

	public String getReplycommentid() {
		return replycommentid;
	}

	public Long getSecretId() {
		return secretId;
	}

	public Long getUid() {
		return uid;
	}

	public String getUserIcon() {
		return userIcon;
	}

	public boolean isComment() {
		return isComment;
	}

	/**
	 * Writes the isComment field.
	 */
	public void setComment(boolean isComment) {
		this.isComment = isComment;
	}

	public void setCommentType(Integer commentType) {
		this.commentType = commentType;
	}

	/**
	 * Takes a primitive long and autoboxes it, so configId can only be null if it was never set.
	 */
	public void setConfigId(long l) {
		this.configId = l;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setJoinType(Integer joinType) {
		this.joinType = joinType;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setReplyConfigId(Long replyConfigId) {
		this.replyConfigId = replyConfigId;
	}

	public void setReplyNickName(String replyNickName) {
		this.replyNickName = replyNickName;
	}

	public void setReplyUid(Long replyUid) {
		this.replyUid = replyUid;
	}

	public void setReplycommentid(String replycommentid) {
		this.replycommentid = replycommentid;
	}

	public void setSecretId(Long secretId) {
		this.secretId = secretId;
	}

	public void setUid(Long uid) {
		this.uid = uid;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

}
