/*
 * Holds one tracking invitation from another user: the connection id, the reason text, the invited
 * user's id, the inviter, and the room's id, name and subject. Every accessor stores or returns
 * its field exactly as given, with no checks.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

/**
 * 其他人追踪邀请信息存储类
 * 
 *
 */
public class TraceInvite implements Serializable {

	private static final long serialVersionUID = 1L;
	private String connID;
	private String inivteReson;//邀请原因
	/**
	 * Names the invited person, which is separate from inviter, the one who sent the invitation.
	 */
	private String inivteUserID;//邀请被邀请人
	private String inviter; //邀请人
	private String roomName; //房间名称
	private String roomSubject;//房间主题
	private String roomid;//房间ID
	
	public String getConnID() {
		return connID;
	}
	public String getInivteReson() {
		return inivteReson;
	}
	public String getInivteUserID() {
		return inivteUserID;
	}
	public String getInviter() {
		return inviter;
	}
	public String getRoomName() {
		return roomName;
	}
	public String getRoomSubject() {
		return roomSubject;
	}
	public String getRoomid() {
		return roomid;
	}
	public void setConnID(String connID) {
		this.connID = connID;
	}
	public void setInivteReson(String inivteReson) {
		this.inivteReson = inivteReson;
	}
	public void setInivteUserID(String inivteUserID) {
		this.inivteUserID = inivteUserID;
	}
	public void setInviter(String inviter) {
		this.inviter = inviter;
	}
	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	public void setRoomSubject(String roomSubject) {
		this.roomSubject = roomSubject;
	}
	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}
}
