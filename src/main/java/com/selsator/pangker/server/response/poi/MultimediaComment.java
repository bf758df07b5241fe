/*
 * Holds one comment on a multimedia item with its author's id, name and icon, plus a list of
 * replies. All of these are plain settable fields with no logic.
 */
package com.selsator.pangker.server.response.poi;

import com.selsator.pangker.server.response.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class MultimediaComment extends BaseResult {
	private String commentcontent;// 评论内容
	private String commenttime;// 评论时间
	private String multimediacommentid;// 评论id
	/**
	 * Raw List, so the element type is unchecked: any object can be added and readers must cast.
	 * It starts empty, unlike the String fields, which start null.
	 */
	private List multimediareply=new ArrayList<>();// 回复
	private String usericon;// 用户头像
	private String userid;// 用户id
	private String username;// 用户名称

	public String getCommentcontent() {
		return commentcontent;
	}

	public String getCommenttime() {
		return commenttime;
	}

	public String getMultimediacommentid() {
		return multimediacommentid;
	}

	/**
	 * Returns the live list, so adding to the result changes this object's replies.
	 */
	public List getMultimediareply() {
		return multimediareply;
	}

	public String getUsericon() {
		return usericon;
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public void setCommentcontent(String commentcontent) {
		this.commentcontent = commentcontent;
	}

	public void setCommenttime(String commenttime) {
		this.commenttime = commenttime;
	}

	public void setMultimediacommentid(String multimediacommentid) {
		this.multimediacommentid = multimediacommentid;
	}

	public void setMultimediareply(List multimediareply) {
		this.multimediareply = multimediareply;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setUsername(String username) {
		this.username = username;
	}

}
