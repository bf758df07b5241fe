/*
 * Holds the comments for one config as SecretCommentInfo entries. It also carries page and total
 * counts, a comment id, a nickname and an ifFavor flag.
 */
package com.selsator.pangker.server.response;

import java.util.List;

/**
 * 查询Log所有回复
 */
public class SecretCommentResult extends BaseResult {
	private static final long serialVersionUID = 1L;
	private List<SecretCommentInfo> comments;
	private Long configId;
	private int count;
	private int totalCount;
	/**
	 * Primitive long, so it reads 0 until setCommentId is called.
	 */
	private long commentId;
	private String nickName;
	/**
	 * Boxed, so it stays null until set.
	 */
	private Integer ifFavor;

	public long getCommentId() {
		return commentId;
	}

	public List<SecretCommentInfo> getComments() {
		return comments;
	}

	public Long getConfigId() {
		return configId;
	}

	public int getCount() {
		return count;
	}

	public Integer getIfFavor() {
		return ifFavor;
	}

	public String getNickName() {
		return nickName;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * Unboxes its Long argument. Passing null throws NullPointerException, so callers must pass a
	 * value.
	 */
	public void setCommentId(Long l) {
		this.commentId = l;
	}

	public void setComments(List<SecretCommentInfo> comments) {
		this.comments = comments;
	}

	/**
	 * Takes a primitive long, so configId can only be null if this was never called.
	 */
	public void setConfigId(long l) {
		this.configId = l;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setIfFavor(Integer ifFavor) {
		this.ifFavor = ifFavor;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

}
