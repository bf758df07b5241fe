/*
 * Reports a change in a group room to the server. It records who sends the report, which room it
 * concerns, a permission key, what happened to the room or its members, how a member was added,
 * that member's details and a host id. The one constructor sets all ten fields, setters change
 * them later, and toString renders most of them as text.
 */
package com.selsator.pangker.group;

public class CRoom2SP_Status_Report {
	private long Sender_UID; // 发送者UID
	private long Receiver_UID;// 接收者UID，这里是服务器的UID
	private long OwnerUID; // 群管理者UID（这里是创建群者的UID）
	private long OwnerSID;// 群ID
	private short RKey;// 判断发送方是否有更改权限,高4位电
	private short CRoomOperate;// 高4位电 :0x00,群名称有被更改了（群名称消息会被推送给成员）;0x01,群成员被踢出;0x02,群被解散
	private short MembersOperate;// 权限位电:0x00，表示有成员加入/离开该群；SpeekerInfo 需要填充
	private short AddType;// 1,普通成员加入
	private P2PUserInfo MembersInfo;// 成员基本信息
	/**
	 * HostUID has no note of its own; it is set through the constructor and its setter, and read
	 * only through getHostUID in this class.
	 */
	private long HostUID;

	/**
	 * Parameters are in field order, with membersInfo and hostUID last; membersInfo is kept as the
	 * given reference, so later changes to that object show through getMembersInfo.
	 */
	public CRoom2SP_Status_Report(long senderUID, long receiverUID,
			long ownerUID, long ownerSID, short rKey, short cRoomOperate,
			short membersOperate, short addType, P2PUserInfo membersInfo,
			long hostUID) {
		super();
		Sender_UID = senderUID;
		Receiver_UID = receiverUID;
		OwnerUID = ownerUID;
		OwnerSID = ownerSID;
		RKey = rKey;
		CRoomOperate = cRoomOperate;
		MembersOperate = membersOperate;
		AddType = addType;
		MembersInfo = membersInfo;
		HostUID = hostUID;
	}

	public short getAddType() {
		return AddType;
	}

	public short getCRoomOperate() {
		return CRoomOperate;
	}

	public long getHostUID() {
		return HostUID;
	}

	public P2PUserInfo getMembersInfo() {
		return MembersInfo;
	}

	public short getMembersOperate() {
		return MembersOperate;
	}

	public long getOwnerSID() {
		return OwnerSID;
	}

	public long getOwnerUID() {
		return OwnerUID;
	}

	public short getRKey() {
		return RKey;
	}

	public long getReceiver_UID() {
		return Receiver_UID;
	}

	public long getSender_UID() {
		return Sender_UID;
	}

	public void setAddType(short addType) {
		AddType = addType;
	}

	public void setCRoomOperate(short cRoomOperate) {
		CRoomOperate = cRoomOperate;
	}

	public void setHostUID(long hostUID) {
		HostUID = hostUID;
	}

	public void setMembersInfo(P2PUserInfo membersInfo) {
		MembersInfo = membersInfo;
	}

	public void setMembersOperate(short membersOperate) {
		MembersOperate = membersOperate;
	}

	public void setOwnerSID(long ownerSID) {
		OwnerSID = ownerSID;
	}

	public void setOwnerUID(long ownerUID) {
		OwnerUID = ownerUID;
	}

	public void setRKey(short rKey) {
		RKey = rKey;
	}

	public void setReceiver_UID(long receiverUID) {
		Receiver_UID = receiverUID;
	}

	public void setSender_UID(long senderUID) {
		Sender_UID = senderUID;
	}
	
	
	/**
	 * Prints null for MembersInfo when it is null. MembersOperate and HostUID are not
	 * included in the output.
	 */
	@Override
	public String toString(){
		// Builds comma-separated name:value pairs with the member info wrapped in braces. For
		// sender 5, receiver 1, owner 7, group 9, RKey 0, CRoomOperate 2, AddType 1 and no member
		// info, it gives
		// Sender_UID:5,Receiver_UID:1,OwnerUID:7,OwnerSID:9,RKey:0,CRoomOperate:2,AddType:1,MembersInfo:{null}.
		StringBuilder builder=new StringBuilder();
		builder.append("Sender_UID:").append(Sender_UID).append(",");
		builder.append("Receiver_UID:").append(Receiver_UID).append(",");
		builder.append("OwnerUID:").append(OwnerUID).append(",");
		builder.append("OwnerSID:").append(OwnerSID).append(",");
		builder.append("RKey:").append(RKey).append(",");
		builder.append("CRoomOperate:").append(CRoomOperate).append(",");
		builder.append("AddType:").append(AddType).append(",");
		builder.append("MembersInfo:{").append(String.valueOf(MembersInfo)).append("}");
		return builder.toString();
	}
	

}
