/*
 * Holds the values P2PInterface.setSP2CRoom_Speech_Resp receives: routing IDs, the speech
 * operation, a short error code, the short IsAdminOk and an int message number. No CRecvData comes
 * with it.
 */
package com.selsator.pangker.group;

public class SP2CRoom_Speech_Resp {
	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	
	private short SpeechOp;
	private short Error_Code;
	private short IsAdminOk;
	
	/**
	 * messageNo is an int while P2PFarther.setMsg_No takes a short, so passing it there needs a
	 * cast that keeps only the low 16 bits; for example, 70000 becomes 4464.
	 */
	private int messageNo;
	public short getError_Code() {
		return Error_Code;
	}
	public short getIsAdminOk() {
		return IsAdminOk;
	}
	public int getMessageNo() {
		return messageNo;
	}
	public long getOwnerSID() {
		return OwnerSID;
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
	public short getSpeechOp() {
		return SpeechOp;
	}
	public void setError_Code(short errorCode) {
		Error_Code = errorCode;
	}
	public void setIsAdminOk(short isAdminOk) {
		IsAdminOk = isAdminOk;
	}
	public void setMessageNo(int messageNo) {
		this.messageNo = messageNo;
	}
	public void setOwnerSID(long ownerSid) {
		OwnerSID = ownerSid;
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
	public void setSpeechOp(short speechOp) {
		SpeechOp = speechOp;
	}
	
	
	


}
