/*
 * Carries the four ids of a room request (sender, receiver, room owner and group id) and no other
 * content.
 */
package com.selsator.pangker.group;

public class CRoom2SP_LoginOut_Req {
	private long Sender_UID; // 发送者UID（主要：聊天室改名）
	private long Receiver_UID;// 接收者UID，这里是服务器的UID
	private long OwnerUID; // 群管理者UID（这里是该群创建者UID）
	private long OwnerSID;// 群ID
	
	/**
	 * Leaves all four ids at 0, so a caller using this form must set each one through the setters
	 * before the object is used.
	 */
	public CRoom2SP_LoginOut_Req() {
		super();
	}

	/**
	 * Fills every id at once, in field order.
	 */
	public CRoom2SP_LoginOut_Req(long senderUID, long receiverUID,
			long ownerUID, long ownerSID) {
		super();
		Sender_UID = senderUID;
		Receiver_UID = receiverUID;
		OwnerUID = ownerUID;
		OwnerSID = ownerSID;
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

	public void setOwnerSID(long ownerSID) {
		OwnerSID = ownerSID;
	}

	public void setOwnerUID(long ownerUID) {
		OwnerUID = ownerUID;
	}

	public void setReceiver_UID(long receiverUID) {
		Receiver_UID = receiverUID;
	}

	public void setSender_UID(long senderUID) {
		Sender_UID = senderUID;
	}

}
