/*
 * Plain data holder for a room status notice. The fields carry the packet's values under the
 * packet's own names, and the users counted by MembersNum are read separately because they follow
 * the packet.
 */
package com.selsator.pangker.group;

/**
 * Status change of a member told to the others in the room: CRoomOp 0 member change (MembersOperate as reported), 3 room dissolved, 5/6 host change; MembersNum users follow the packet.
 */
public class SP2CRoom_Status_Notify {
	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	/**
	 * Java shorts are signed, so a wire value above 32767 reads negative unless it is masked with
	 * & 0xFFFF.
	 */
	private short CRoomOp;
	private short MembersOperate;
	/**
	 * Number of user records after this packet; a negative value here means the wire count
	 * exceeded 32767 and has to be masked before looping.
	 */
	private short MembersNum;
	private int messageNo;

	public SP2CRoom_Status_Notify() {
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

	public short getCRoomOp() {
		return CRoomOp;
	}

	public void setCRoomOp(short CRoomOp) {
		this.CRoomOp = CRoomOp;
	}

	public short getMembersOperate() {
		return MembersOperate;
	}

	public void setMembersOperate(short MembersOperate) {
		this.MembersOperate = MembersOperate;
	}

	public short getMembersNum() {
		return MembersNum;
	}

	public void setMembersNum(short MembersNum) {
		this.MembersNum = MembersNum;
	}

	public int getMessageNo() {
		return messageNo;
	}

	public void setMessageNo(int messageNo) {
		this.messageNo = messageNo;
	}

}
