/*
 * Carries one chunk of a group media stream sent toward the server: the sender and receiver ids,
 * the group owner and group id, a stream type, a message id, and the payload bytes with their
 * length.
 */
package com.selsator.pangker.group;

public class CP2SP_Stream {
	private long Sender_UID; // 发送者UID
	private long Receiver_UID;// 接收者UID，这里是服务器的UID
	private long OwnerUID; // 群管理者UID（这里是创建群者的UID）
	private long OwnerSID;// 群ID
	private short S_Type;// 流协议分类：比如 语音流传输：0x00 视频流传输：0x01
	private int MsgId; // 消息ID ,用于判断丢

	/**
	 * PayLoadLen is kept apart from PayLoad and no setter updates one from the other, so callers
	 * set both; for example, a 320-byte array goes with setPayLoadLen(320).
	 */
	private int PayLoadLen; // 负载长度 ,此处：语音数据长度
	private byte[] PayLoad; // 具体负载，此处：语音数据

	public int getMsgId() {
		return MsgId;
	}

	public long getOwnerSID() {
		return OwnerSID;
	}

	public long getOwnerUID() {
		return OwnerUID;
	}

	public byte[] getPayLoad() {
		return PayLoad;
	}

	public int getPayLoadLen() {
		return PayLoadLen;
	}

	public long getReceiver_UID() {
		return Receiver_UID;
	}

	public short getS_Type() {
		return S_Type;
	}

	public long getSender_UID() {
		return Sender_UID;
	}

	public void setMsgId(int msgId) {
		MsgId = msgId;
	}

	public void setOwnerSID(long ownerSID) {
		OwnerSID = ownerSID;
	}

	public void setOwnerUID(long ownerUID) {
		OwnerUID = ownerUID;
	}

	public void setPayLoad(byte[] payLoad) {
		PayLoad = payLoad;
	}

	public void setPayLoadLen(int payLoadLen) {
		PayLoadLen = payLoadLen;
	}

	public void setReceiver_UID(long receiverUID) {
		Receiver_UID = receiverUID;
	}

	public void setS_Type(short sType) {
		S_Type = sType;
	}

	public void setSender_UID(long senderUID) {
		Sender_UID = senderUID;
	}

}
