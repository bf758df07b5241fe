/*
 * Tells the server that one speaker's stream in a group stops, naming the group owner, the group
 * id, that speaker, and the sender and receiver.
 */
package com.selsator.pangker.group;

public class CP2SP_Stream_Stop {
	private long Sender_UID; // 发送者UID
	private long Receiver_UID;// 接收者UID，这里是服务器的UID
	private long OwnerUID; // 群管理者UID（这里是创建群者的UID）
	private long OwnerSID;// 群ID
	private long SpeekerUID;// 此流的发送者（就是要更新此群的UID）
	
	/**
	 * Arguments come in the order owner, group, speaker, sender, receiver, which is not the field
	 * order, so positional calls must follow this list; there is no no-argument constructor.
	 */
	public CP2SP_Stream_Stop(long ownerUID,long ownerSID,long speekerUID,long senderUID,long receiverUID){
		this.OwnerUID = ownerUID;
		this.OwnerSID = ownerSID;
		this.SpeekerUID = speekerUID;
		this.Sender_UID = senderUID;
		this.Receiver_UID = receiverUID;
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

	public long getSpeekerUID() {
		return SpeekerUID;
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

	public void setSpeekerUID(long speekerUID) {
		SpeekerUID = speekerUID;
	}

}
