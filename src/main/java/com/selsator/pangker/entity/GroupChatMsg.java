/*
 * Serializable bean for one group chat line: the sender id, sender name, message text and time,
 * all kept as plain strings.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

public class GroupChatMsg implements Serializable{
	
	private String uid;
	private String userName;
	private String talkmessage;
	/**
	 * talktime is stored as given; no date format is checked or parsed here.
	 */
	private String talktime;
	
	public String getTalkmessage() {
		return talkmessage;
	}
	public String getTalktime() {
		return talktime;
	}
	public String getUid() {
		return uid;
	}
	public String getUserName() {
		return userName;
	}
	public void setTalkmessage(String talkmessage) {
		this.talkmessage = talkmessage;
	}
	public void setTalktime(String talktime) {
		this.talktime = talktime;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

}
