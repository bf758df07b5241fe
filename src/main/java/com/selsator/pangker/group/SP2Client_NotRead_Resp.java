/*
 * Plain data holder for an unread-messages reply, with sender, receiver and owner ids, an error
 * code, the last message id and a message number.
 */
package com.selsator.pangker.group;

/**
 * Reply to an unread-messages request; NoReadEndTime is the id of the room's last message.
 */
public class SP2Client_NotRead_Resp {
	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	/**
	 * Signed short: a wire value above 32767 reads negative unless masked with & 0xFFFF.
	 */
	private short ErrCode;
	/**
	 * A long, so message ids past 2,147,483,647 still fit.
	 */
	private long NoReadEndTime;
	private int messageNo;

	public SP2Client_NotRead_Resp() {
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

	public short getErrCode() {
		return ErrCode;
	}

	public void setErrCode(short ErrCode) {
		this.ErrCode = ErrCode;
	}

	public long getNoReadEndTime() {
		return NoReadEndTime;
	}

	public void setNoReadEndTime(long NoReadEndTime) {
		this.NoReadEndTime = NoReadEndTime;
	}

	public int getMessageNo() {
		return messageNo;
	}

	public void setMessageNo(int messageNo) {
		this.messageNo = messageNo;
	}

}
