/*
 * Describes one speaking action in a group room: the usual sender, receiver, owner and group ids,
 * a write-permission short, the speech type and operation, and the speaker's P2PUserInfo.
 */
package com.selsator.pangker.group;

public class CRoom2SP_Speech_Req {
	private long Sender_UID; // 发送者UID
	private long Receiver_UID;// 接收者UID，这里是服务器的UID
	private long OwnerUID; // 群管理者UID（这里是创建群者的UID）
	private long OwnerSID;// 群ID
	private short WKEY;// 判断发送方是否有获取或释放说话权限,权限位电：0：设置不主动播放语音
	private short SpeechType;// 此次发言类型
	/**
	 * For example, SpeechOp 1 marks a speaker stopping, per the codes listed here; nothing in this
	 * class checks that a value is one of those codes.
	 */
	private short SpeechOp;// 此次发言操作（确认是否请求发言，end）0 请求 1，停止发言；2：管理员终止某人发言
	private P2PUserInfo SpeekerInfo;// 此次发言人基本信息
	
	/**
	 * speechOp comes before speechType here, the reverse of the field order, so swapping the two
	 * short arguments still compiles but stores each value in the wrong field; info is kept as the
	 * same reference the caller passed.
	 */
	public CRoom2SP_Speech_Req(long senderUID, long receiverUID,long ownerUID, long ownerSID,short wkey,short speechOp,short speechType,P2PUserInfo info) {
		super();
		Sender_UID = senderUID;
		Receiver_UID = receiverUID;
		OwnerUID = ownerUID;
		OwnerSID = ownerSID;
		WKEY = wkey;
		SpeechType = speechType;
		SpeechOp = speechOp;
		SpeekerInfo = info;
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

	public short getSpeechOp() {
		return SpeechOp;
	}

	public short getSpeechType() {
		return SpeechType;
	}

	public P2PUserInfo getSpeekerInfo() {
		return SpeekerInfo;
	}

	public short getWKEY() {
		return WKEY;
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

	public void setSpeechOp(short speechOp) {
		SpeechOp = speechOp;
	}

	public void setSpeechType(short speechType) {
		SpeechType = speechType;
	}

	public void setSpeekerInfo(P2PUserInfo speekerInfo) {
		SpeekerInfo = speekerInfo;
	}

	public void setWKEY(short wkey) {
		WKEY = wkey;
	}

}
