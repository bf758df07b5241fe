/*
 * Carries the speech queue response: routing IDs, a short error code, an admin speak status, a
 * queue size and the array of queued users. It reaches P2PInterface.setSP2CRoom_SpeechList_Rsep
 * along with its CRecvData.
 */
package com.selsator.pangker.group;

public class SP2CRoom_SpeechList_Rsep {

	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	
	private short Error_Code;
	
	private short AdminSpeakStatus;
	
	/**
	 * QueueSize and SpeekerQueue are set by separate setters; nothing here makes the count equal
	 * the array length.
	 */
	private short QueueSize;//麦序列表中的人数
	
	private P2PUserInfo[] SpeekerQueue;//麦序列表,发言队列

	public short getAdminSpeakStatus() {
		return AdminSpeakStatus;
	}

	public short getError_Code() {
		return Error_Code;
	}


	public long getOwnerSID() {
		return OwnerSID;
	}



	public long getOwnerUID() {
		return OwnerUID;
	}



	public short getQueueSize() {
		return QueueSize;
	}



	public long getReceiver_UID() {
		return Receiver_UID;
	}

	public long getSender_UID() {
		return Sender_UID;
	}

	public P2PUserInfo[] getSpeekerQueue() {
		return SpeekerQueue;
	}

	
	public void setAdminSpeakStatus(short adminSpeakStatus) {
		AdminSpeakStatus = adminSpeakStatus;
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


	public void setQueueSize(short queueSize) {
		QueueSize = queueSize;
	}


	public void setReceiver_UID(long receiverUid) {
		Receiver_UID = receiverUid;
	}


	public void setSender_UID(long senderUid) {
		Sender_UID = senderUid;
	}
	/**
	 * The array is stored and returned as is, so callers share it, and a null array stays null.
	 */
	public void setSpeekerQueue(P2PUserInfo[] speekerQueue) {
		SpeekerQueue = speekerQueue;
	}
}
