/*
 * Builds the client-facing form of a comment from a CommentTip, either as a plain Commentinfo or
 * as a SecretCommentInfo with numeric ids and anonymity details. Both factories share one rule:
 * the result is marked as a reply (type 1), carrying the replied-to user, only when the tip's
 * seeType is 0 and its commentType is 1. Every other combination ends as type 0.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.CommentTip;

import java.io.Serializable;

/**
 * 用户评论列表实体类
 * 
 * 
 */
public class Commentinfo implements Serializable {

	public static final int COMMENT_TYPE_ONLY = 0;// 评论
	public static final int COMMENT_TYPE_REPLY = 1;// 回复

	public static Commentinfo getCommentInfo(CommentTip tInfo) {
		Commentinfo info = new Commentinfo();

		info.setCommentId(tInfo.getCommentID());
		info.setUserid(tInfo.getUserId());
		info.setUsername(tInfo.getUserName());
		// A commentType other than 0 or 1, or a seeType other than 0 or 1, sets nothing here;
		// commenttype then keeps its default of 0 and the reply fields stay null.
		if (tInfo.getSeeType() == 0) {// 来自广场查看的评论 谁都可见
			switch (tInfo.getCommentType()) {
			case 0:
				info.setCommenttype(0);
				break;
			case 1:
				info.setCommenttype(1);
				info.setReplyuserid(tInfo.getReplyUserid());
				info.setReplyusername(tInfo.getReplyUserName());
				break;

			default:
				break;
			}
		} else if(tInfo.getSeeType()==1){
			info.setCommenttype(0);
		}

		info.setCommenttime(tInfo.getCreateTime());
		info.setContent(tInfo.getContent());
		return info;
	}

	public static SecretCommentInfo getSecretCommentInfo(CommentTip tInfo) {
		SecretCommentInfo info = new SecretCommentInfo();

		// Long.parseLong throws NumberFormatException if the comment or user id string is null or
		// not a decimal number; the reply user id is parsed the same way, but only in the reply
		// branch.
		info.setId(Long.parseLong(tInfo.getCommentID()));
		
		info.setUid(Long.parseLong(tInfo.getUserId()));
		info.setNickName(tInfo.getUserName());
		
		if (tInfo.getSeeType() == 0) {// 来自广场查看的评论 谁都可见
			switch (tInfo.getCommentType()) {
			case 0:
				info.setCommentType(0);
				break;
			case 1:
				info.setCommentType(1);
				info.setReplyUid(Long.parseLong(tInfo.getReplyUserid()));
				info.setReplyNickName(tInfo.getReplyUserName());
				info.setReplyConfigId((long) tInfo.getReplyAnonymouID());
				break;

			default:
				break;
			}
		} else if(tInfo.getSeeType()==1){
			info.setCommentType(0);
		}
		
		// 根据匿名id 是否大于0 来判断是否匿名
		if(tInfo.getAnonymouID()>0){
			info.setJoinType(1);
			info.setConfigId(tInfo.getAnonymouID());
		}else{
			info.setJoinType(0);
		}

		info.setDealTime(tInfo.getCreateTime());
		info.setContent(tInfo.getContent());
		return info;
	}

	private String commentId;
	private String userid;
	private String username;
	/**
	 * The default of 0 is the value left when the factories match no case.
	 */
	private int commenttype = 0;// 0为评论 1为回复
	private String replyuserid;
	private String replyusername;
	private String content;
	private String commenttime;
	private String replycommentid;// 回复的那条评论的id 此字段暂时废弃不用
	/**
	 * Neither factory sets this flag, so it stays false unless setComment is called.
	 */
	private boolean isComment = false;// 是否是评论
	private static final long serialVersionUID = 1L;

	public Commentinfo() {
		super();
	}

	public String getCommentId() {
		return commentId;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public int getCommenttype() {
		return commenttype;
	}

	public String getContent() {
		return content;
	}

	public String getReplycommentid() {
		return replycommentid;
	}

	public String getReplyuserid() {
		return replyuserid;
	}

	public String getReplyusername() {
		return replyusername;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public boolean isComment() {
		return isComment;
	}

	public void setComment(boolean isComment) {
		this.isComment = isComment;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}

	public void setCommenttype(int commenttype) {
		this.commenttype = commenttype;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setReplycommentid(String replycommentid) {
		this.replycommentid = replycommentid;
	}

	public void setReplyuserid(String replyuserid) {
		this.replyuserid = replyuserid;
	}

	public void setReplyusername(String replyusername) {
		this.replyusername = replyusername;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
