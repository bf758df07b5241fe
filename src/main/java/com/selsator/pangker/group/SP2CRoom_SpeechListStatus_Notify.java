/*
 * Describes one change to the speech queue: an operation code, the index it applies at, the
 * affected user and the routing IDs. P2PInterface.setSP2CRoom_SpeechListStatus_Notify receives it
 * without any CRecvData.
 */
package com.selsator.pangker.group;

public class SP2CRoom_SpeechListStatus_Notify {
	
	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	
	/**
	 * OpIndex is a short and stays 0 until setOpIndex runs.
	 */
	private short OpIndex;

	private short SpeakerOp;// 1 需要加入麦序列表，0，需要从麦序列表删除此人,2,麦上的人位置改变

	/**
	 * SpeakerInfo is stored by reference and its getter returns that same object, so changes made
	 * through either one show through.
	 */
	private P2PUserInfo SpeakerInfo;

	public short getOpIndex() {
		return OpIndex;
	}



	public long getOwnerUID() {
		return OwnerUID;
	}



	public long getReceiver_UID() {
		return Receiver_UID;
	}



	public long getSender_UID() {
		return Sender_UID;
	}



	public P2PUserInfo getSpeakerInfo() {
		return SpeakerInfo;
	}



	public short getSpeakerOp() {
		return SpeakerOp;
	}

	

	public void setOpIndex(short opIndex) {
		OpIndex = opIndex;
	}



	public void setOwnerUID(long ownerUid) {
		OwnerUID = ownerUid;
	}



	public void setReceiver_UID(long receiverUid) {
		Receiver_UID = receiverUid;
	}



	public void setSender_UID(long senderUid) {
		Sender_UID = senderUid;
	}



	public void setSpeakerInfo(P2PUserInfo speakerInfo) {
		SpeakerInfo = speakerInfo;
	}



	public void setSpeakerOp(short speakerOp) {
		SpeakerOp = speakerOp;
	}



	

	public long getOwnerSID() {
		return OwnerSID;
	}



	public void setOwnerSID(long ownerSid) {
		OwnerSID = ownerSid;
	}



	


	
	
}
