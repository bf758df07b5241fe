/*
 * Plain data holder for a relayed stream packet header. The field order matches the 64-byte fixed
 * part, and PayLoadLen tells how many payload bytes follow it.
 */
package com.selsator.pangker.group;

/**
 * A stream packet relayed by the room server from member CP_UID; the payload follows the packet. The fixed part is 64 bytes: CP_UID at 32, MessageNo at 44.
 */
public class SP2NextHop_Stream {
	/**
	 * The four leading longs take bytes 0 to 31, so CP_UID sits at 32 and S_Type at 40.
	 */
	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	private long CP_UID;
	private short S_Type;
	private short Reserved;
	/**
	 * S_Type and Reserved take 2 bytes each, at 40 and 42. MessageNo follows at 44, then MsgId at
	 * 48, ServerTime at 52 and PayLoadLen at 60, ending at 64.
	 */
	private int MessageNo;
	private int MsgId;
	private long ServerTime;
	/**
	 * Payload bytes start at offset 64, so a whole packet is 64 plus this value.
	 */
	private int PayLoadLen;

	public SP2NextHop_Stream() {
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

	public long getCP_UID() {
		return CP_UID;
	}

	public void setCP_UID(long CP_UID) {
		this.CP_UID = CP_UID;
	}

	public short getS_Type() {
		return S_Type;
	}

	public void setS_Type(short S_Type) {
		this.S_Type = S_Type;
	}

	public short getReserved() {
		return Reserved;
	}

	public void setReserved(short Reserved) {
		this.Reserved = Reserved;
	}

	public int getMessageNo() {
		return MessageNo;
	}

	public void setMessageNo(int MessageNo) {
		this.MessageNo = MessageNo;
	}

	public int getMsgId() {
		return MsgId;
	}

	public void setMsgId(int MsgId) {
		this.MsgId = MsgId;
	}

	public long getServerTime() {
		return ServerTime;
	}

	public void setServerTime(long ServerTime) {
		this.ServerTime = ServerTime;
	}

	public int getPayLoadLen() {
		return PayLoadLen;
	}

	public void setPayLoadLen(int PayLoadLen) {
		this.PayLoadLen = PayLoadLen;
	}

}
