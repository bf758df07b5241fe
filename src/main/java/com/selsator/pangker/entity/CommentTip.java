/*
 * Serializable record of a comment notification. It holds who commented on which resource, the ids
 * and names on a reply, anonymity flags, and a world id and name. The constants give the expected
 * values for commentType (0, 1) and seeType (0, 1, 3). The setters accept any value and do not
 * enforce these constants.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

public class CommentTip implements Serializable {

	/**
	 * With an explicit serialVersionUID, streams written by older builds can still be read after
	 * compatible field changes. Without it, the JVM would derive an id from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	public static final int TIP_COMMENT_ONLY = 0;

	public static final int TIP_COMMENT_REPLY = 1;

	/**
	 * The seeType constants go 0, 1, 3; the value 2 has no named constant here.
	 */
	public static final int SEETYPE_UPLOADER = 0;

	public static final int SEETYPE_FORWARDER = 1;

	public static final int SEETYPE_SHARE = 3;

	/**
	 * id is an int, while resId, commentID, replyCommentID and every user id are strings. Callers
	 * must compare these with equals, not ==.
	 */
	private int id;// 主键
	private String createTime;// 评论时间
	private String content;// 评论内容
	private String userName;// 评论用户
	private String userId;// 用户Id
	private String myUserId;// 自己Id
	private String myUserName;// 自己的名称
	private String resName;// 资源名称
	private String resId;// 资源id
	/**
	 * The stated values match TIP_COMMENT_ONLY and TIP_COMMENT_REPLY. A primitive int defaults to
	 * 0, so an unset tip reads as comment-only.
	 */
	private int commentType; // 评论类型 0 仅评论，无回复 1 有评论 并且有针对评论进行回复
	private String messagetip;// 消息提示
	private String replyUserName;// 回复用户
	private String replyUserid;// 回复人id
	private String commentID;// 评论ID
	private String replyCommentID;// 回复comment ID
	private int resType;// 资源类型
	/**
	 * seeType is expected to hold SEETYPE_UPLOADER, SEETYPE_FORWARDER or SEETYPE_SHARE. As a
	 * primitive it reads 0, the uploader value, until it is set.
	 */
	private int seeType;// 查看类型
	/**
	 * The three anonymity ints start at 0 explicitly, the same value Java would give them by
	 * default.
	 */
	private int anonymouID = 0;// 是否匿名
	private int anonymouType = 0;// 匿名类型
	private int replyAnonymouID = 0;// 被回复者是否匿名
	/**
	 * worldID is a primitive long, so an unset world reads 0 rather than null. worldName is set
	 * separately, and nothing here keeps the two consistent.
	 */
	private long worldID;// 空间线ID
	private String worldName;

	public int getAnonymouID() {
		return anonymouID;
	}

	/**
	 * @return the anonymouType
	 */
	public int getAnonymouType() {
		return anonymouType;
	}

	public String getCommentID() {
		return commentID;
	}

	public int getCommentType() {
		return commentType;
	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getId() {
		return id;
	}

	public String getMessagetip() {
		return messagetip;
	}

	public String getMyUserId() {
		return myUserId;
	}

	public String getMyUserName() {
		return myUserName;
	}

	public int getReplyAnonymouID() {
		return replyAnonymouID;
	}

	public String getReplyCommentID() {
		return replyCommentID;
	}

	public String getReplyUserName() {
		return replyUserName;
	}

	public String getReplyUserid() {
		return replyUserid;
	}

	public String getResId() {
		return resId;
	}

	public String getResName() {
		return resName;
	}

	public int getResType() {
		return resType;
	}

	public int getSeeType() {
		return seeType;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	/**
	 * @return the worldID
	 */
	public long getWorldID() {
		return worldID;
	}

	public String getWorldName() {
		return worldName;
	}

	public void setAnonymouID(int anonymouID) {
		this.anonymouID = anonymouID;
	}

	/**
	 * @param anonymouType
	 *            the anonymouType to set
	 */
	public void setAnonymouType(int anonymouType) {
		this.anonymouType = anonymouType;
	}

	public void setCommentID(String commentID) {
		this.commentID = commentID;
	}

	/**
	 * Accepts any int; nothing in this class limits it to the two TIP constants.
	 */
	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMessagetip(String messagetip) {
		this.messagetip = messagetip;
	}

	public void setMyUserId(String myUserId) {
		this.myUserId = myUserId;
	}

	public void setMyUserName(String myUserName) {
		this.myUserName = myUserName;
	}

	public void setReplyAnonymouID(int replyAnonymouID) {
		this.replyAnonymouID = replyAnonymouID;
	}

	public void setReplyCommentID(String replyCommentID) {
		this.replyCommentID = replyCommentID;
	}

	public void setReplyUserName(String replyUserName) {
		this.replyUserName = replyUserName;
	}

	public void setReplyUserid(String replyUserid) {
		this.replyUserid = replyUserid;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setResType(int resType) {
		this.resType = resType;
	}

	/**
	 * Accepts any int, including 2 and other values outside the three SEETYPE constants.
	 */
	public void setSeeType(int seeType) {
		this.seeType = seeType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @param worldID
	 *            the worldID to set
	 */
	public void setWorldID(long worldID) {
		// Overwrites only the id; the separately stored worldName is left unchanged.
		this.worldID = worldID;
	}

	public void setWorldName(String worldName) {
		this.worldName = worldName;
	}

}
