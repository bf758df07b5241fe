/*
 * Reports a group room's configuration to the server: the sender and receiver, the room owner and
 * group id, a maximum total speech time, and a cap on the number of stream channels.
 */
package com.selsator.pangker.group;

public class CRoom2SP_Conf_Report {
	private long Sender_UID; // 发送者UID
	private long Receiver_UID;// 接收者UID，这里是服务器的UID
	private long OwnerUID; // 群管理者UID（这里是创建群者的UID）
	private long OwnerSID;// 群ID
	/**
	 * Both limits are shorts, so values above 32767 do not fit, and casting a larger int into them
	 * wraps.
	 */
	private short MaxSpeechTime;// 最大发言时间（总时间）
	private short VoiceChannelType;// 有流通道的数量上限（最大）
	
	/**
	 * Parameters follow the field order; every value is set here, so the setters are needed only
	 * to change a report afterwards.
	 */
	public CRoom2SP_Conf_Report(long senderUID,long receiverUID,long ownerUID,long ownerSID,short maxSpeechTime,short voiceChannelType){
		this.Sender_UID = senderUID;
		this.Receiver_UID = receiverUID;
		this.OwnerUID = ownerUID;
		this.OwnerSID = ownerSID;
		this.MaxSpeechTime = maxSpeechTime;
		this.VoiceChannelType = voiceChannelType;
	}
	public short getMaxSpeechTime() {
		return MaxSpeechTime;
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
	public short getVoiceChannelType() {
		return VoiceChannelType;
	}
	public void setMaxSpeechTime(short maxSpeechTime) {
		MaxSpeechTime = maxSpeechTime;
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
	public void setVoiceChannelType(short voiceChannelType) {
		VoiceChannelType = voiceChannelType;
	}

}
