/*
 * Packs the ids for a room's speech-list request (sender, receiver, room owner and group id) plus
 * the RKEY permission short, all set by one constructor.
 */
package com.selsator.pangker.group;

public class CRoom2SP_SpeechList_Req {
	private long Sender_UID; // 发送者UID
	private long Receiver_UID;// 接收者UID，这里是服务器的UID
	private long OwnerUID; // 群管理者UID（这里是创建群者的UID）
	private long OwnerSID;// 群ID
	private short RKEY;// 判断发送方是否有查看发言列表的权限,权限位电
	
	/**
	 * Arguments follow the field order with rkey last; there is no no-argument form, so every
	 * instance starts with all five fields given by the caller.
	 */
	public CRoom2SP_SpeechList_Req(long senderUID, long receiverUID,long ownerUID, long ownerSID,short rkey) {
		super();
		Sender_UID = senderUID;
		Receiver_UID = receiverUID;
		OwnerUID = ownerUID;
		OwnerSID = ownerSID;
		RKEY = rkey;
	}

	public long getOwnerSID() {
		return OwnerSID;
	}

	public long getOwnerUID() {
		return OwnerUID;
	}

	public short getRKEY() {
		return RKEY;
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

	public void setRKEY(short rkey) {
		RKEY = rkey;
	}

	public void setReceiver_UID(long receiverUID) {
		Receiver_UID = receiverUID;
	}

	public void setSender_UID(long senderUID) {
		Sender_UID = senderUID;
	}

}
