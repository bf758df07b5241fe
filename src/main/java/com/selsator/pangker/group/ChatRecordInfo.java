/*
 * Holds one chat history entry: the speaker's name, id and time, a content type, the content text,
 * a padding string and a message id. It has no constructor, so every field keeps its default until
 * set.
 */
package com.selsator.pangker.group;

public class ChatRecordInfo {
	private String SpeakerName;// 发言人名称
	private long SpeakerUID;// 发言人UID
	/**
	 * SpeakerTime is a raw long; this class applies no unit or time zone, so writers and readers
	 * must agree on one.
	 */
	private long SpeakerTime;// 发言时间
	private short S_Type;// 消息内容类型
	private String SpeakerContext;// 发言内容（经过加密）
	private String Pad;// 填充内容
	private int MsgID;// 标记符

	public int getMsgID() {
		return MsgID;
	}

	public String getPad() {
		return Pad;
	}

	public short getS_Type() {
		return S_Type;
	}

	public String getSpeakerContext() {
		return SpeakerContext;
	}

	public String getSpeakerName() {
		return SpeakerName;
	}

	public long getSpeakerTime() {
		return SpeakerTime;
	}

	public long getSpeakerUID() {
		return SpeakerUID;
	}

	public void setMsgID(int msgID) {
		MsgID = msgID;
	}

	public void setPad(String pad) {
		Pad = pad;
	}

	public void setS_Type(short sType) {
		S_Type = sType;
	}

	public void setSpeakerContext(String speakerContext) {
		SpeakerContext = speakerContext;
	}

	public void setSpeakerName(String speakerName) {
		SpeakerName = speakerName;
	}

	public void setSpeakerTime(long speakerTime) {
		SpeakerTime = speakerTime;
	}

	public void setSpeakerUID(long speakerUID) {
		SpeakerUID = speakerUID;
	}

}
