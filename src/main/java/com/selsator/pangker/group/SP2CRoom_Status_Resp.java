/*
 * Plain data holder for the reply to a member's own status report. It carries the sender, receiver
 * and owner ids, the echoed operation, an error code and the room's host.
 */
package com.selsator.pangker.group;

/**
 * Reply to the sender's own status report (MembersOp as sent, for example 17 entering the room); HostUID is the room's host.
 */
public class SP2CRoom_Status_Resp {
	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	private short MembersOp;
	/**
	 * Signed short: a wire value above 32767 reads negative unless masked with & 0xFFFF.
	 */
	private short Error_Code;
	/**
	 * A long like the other UIDs, so it compares directly with Sender_UID or OwnerUID.
	 */
	private long HostUID;
	private int messageNo;

	public SP2CRoom_Status_Resp() {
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

	public short getMembersOp() {
		return MembersOp;
	}

	public void setMembersOp(short MembersOp) {
		this.MembersOp = MembersOp;
	}

	public short getError_Code() {
		return Error_Code;
	}

	public void setError_Code(short Error_Code) {
		this.Error_Code = Error_Code;
	}

	public long getHostUID() {
		return HostUID;
	}

	public void setHostUID(long HostUID) {
		this.HostUID = HostUID;
	}

	public int getMessageNo() {
		return messageNo;
	}

	public void setMessageNo(int messageNo) {
		this.messageNo = messageNo;
	}

}
