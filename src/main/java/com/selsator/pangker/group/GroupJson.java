/*
 * Pairs a message type and sender UID with a JSON text payload; the text is stored and returned as
 * is and never parsed here.
 */
package com.selsator.pangker.group;

public class GroupJson {
	/**
	 * These int constants match the type of msgType; a new instance starts with msgType 0, which
	 * is neither of them.
	 */
	public static final int C2C_GETMUSIC = 3;
	public static final int C2C_SETMUSIC = 4;
	private int msgType;
	private long sendUid;
	private String json;
	public String getJson() {
		return json;
	}
	public int getMsgType() {
		return msgType;
	}
	public long getSendUid() {
		return sendUid;
	}
	public void setJson(String json) {
		this.json = json;
	}
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}
	public void setSendUid(long sendUid) {
		this.sendUid = sendUid;
	}
}
