/*
 * Holds the sender, receiver and owner IDs plus a short error code, as received by
 * P2PInterface.setSP2CRoom_Conf_Resp.
 */
package com.selsator.pangker.group;

public class SP2CRoom_Conf_Resp {

	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	
	/**
	 * Error_Code stays 0 until setError_Code runs, so a fresh instance looks the same as one that
	 * was given 0.
	 */
	private short Error_Code;

	public short getError_Code() {
		return Error_Code;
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


	public void setError_Code(short errorCode) {
		Error_Code = errorCode;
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
	
	
	
	
}
