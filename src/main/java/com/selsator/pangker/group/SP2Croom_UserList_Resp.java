/*
 * Plain data holder for a member list reply, carrying sender, receiver and owner ids, an error
 * code and the number of user records that follow.
 */
package com.selsator.pangker.group;

/**
 * Reply to a member list request; QueueSize users follow the packet.
 */
public class SP2Croom_UserList_Resp {
	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	private short Error_Code;
	/**
	 * Signed short, so 32767 is the largest count it holds as positive and a larger wire value
	 * reads negative unless masked with & 0xFFFF; 0 means no records follow.
	 */
	private short QueueSize;

	public SP2Croom_UserList_Resp() {
	}

	public long getSender_UID() {
		return Sender_UID;
	}

	public void setSender_UID(long Sender_UID) {
		this.Sender_UID = Sender_UID;
	}

	public long getReceiver_UID() {
		return Receiver_UID;
	}

	public void setReceiver_UID(long Receiver_UID) {
		this.Receiver_UID = Receiver_UID;
	}

	public long getOwnerUID() {
		return OwnerUID;
	}

	public void setOwnerUID(long OwnerUID) {
		this.OwnerUID = OwnerUID;
	}

	public long getOwnerSID() {
		return OwnerSID;
	}

	public void setOwnerSID(long OwnerSID) {
		this.OwnerSID = OwnerSID;
	}

	public short getError_Code() {
		return Error_Code;
	}

	public void setError_Code(short Error_Code) {
		this.Error_Code = Error_Code;
	}

	public short getQueueSize() {
		return QueueSize;
	}

	public void setQueueSize(short QueueSize) {
		this.QueueSize = QueueSize;
	}

}
