/*
 * Asks the server for unread group messages. It states whether the client already holds local
 * history and the earliest time of interest, along with the sender, receiver, room owner and group
 * ids.
 */
package com.selsator.pangker.group;

public class Client2SP_NotRead_Req {
	private long Sender_UID; // 发送者UID
	private long Receiver_UID;// 接收者UID，这里是服务器的UID
	private long OwnerUID; // 群管理者UID（这里是创建群者的UID）
	private long OwnerSID;// 群ID
	private int IsLocalDBExist; // 用于标识用户本地是否存在历史记录（如果输入为1，表示存在，SP端就无需回发全部的未读，只回发本地数据库中没有的即可。为0或者为空，说明用户本地无历史信息，回发所有。）
	private long NoReadBeginTime;// 用于请求未读站内信（起始时间），只回发大于等于此值的历史讨论

	/**
	 * Arguments follow the field order; pass isLocalDBExist as 1 when local history exists. For
	 * example, a noReadBeginTime of 1000 asks only for entries at or after 1000, by the rule noted
	 * on that field.
	 */
	public Client2SP_NotRead_Req(long senderUID, long receiverUID,
			long ownerUID, long ownerSID, int isLocalDBExist,
			long noReadBeginTime) {
		super();
		Sender_UID = senderUID;
		Receiver_UID = receiverUID;
		OwnerUID = ownerUID;
		OwnerSID = ownerSID;
		IsLocalDBExist = isLocalDBExist;
		NoReadBeginTime = noReadBeginTime;
	}

	public int getIsLocalDBExist() {
		return IsLocalDBExist;
	}

	public long getNoReadBeginTime() {
		return NoReadBeginTime;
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

	public void setIsLocalDBExist(int isLocalDBExist) {
		IsLocalDBExist = isLocalDBExist;
	}

	public void setNoReadBeginTime(long noReadBeginTime) {
		NoReadBeginTime = noReadBeginTime;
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
