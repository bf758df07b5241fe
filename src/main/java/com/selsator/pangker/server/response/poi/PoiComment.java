/*
 * Represents one user's comment on a poi, with the author's id, name and icon. It implements
 * Serializable directly rather than extending BaseResult, and PoiCommentResult gathers these into
 * a list.
 */
package com.selsator.pangker.server.response.poi;

import java.io.Serializable;

public class PoiComment implements Serializable {

	private String uid;
	private String commentId;
	private String poiId;
    private String username;
	private String content;
	private String commentTime;
	private String usericon;
	
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public PoiComment(){
		
	}
	
	/**
	 * Argument order differs from field order: usericon comes third, before username. commentId is
	 * not taken here and stays null until setCommentId is called.
	 */
	public PoiComment(String uid,String poiId,  String usericon,String username,String content, String commentTime) {
		super();
		this.uid = uid;
		this.poiId = poiId;
		this.username = username;
		this.content = content;
		this.commentTime = commentTime;
		this.usericon = usericon;
	}
	public String getCommentId() {
		return commentId;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public String getContent() {
		return content;
	}
	public String getPoiId() {
		return poiId;
	}
	public String getUid() {
		return uid;
	}
	public String getUsericon() {
		return usericon;
	}
	public String getUsername() {
		return username;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setPoiId(String poiId) {
		this.poiId = poiId;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
}
