/*
 * Holds a room configuration notice: sender, receiver, owner UID and SID, a short maximum speech
 * time and a voice channel type string. The class has no constructor, so every field starts at
 * zero or null, and each getter returns what its setter last stored.
 */
package com.selsator.pangker.group;

public class SP2CRoom_Conf_Notify {
	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	
	/**
	 * MaxSpeechTime is a short, so it holds at most 32767.
	 */
	private short MaxSpeechTime;
	
	private String VoiceChannelType;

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



	public String getVoiceChannelType() {
		return VoiceChannelType;
	}



	public void setMaxSpeechTime(short maxSpeechTime) {
		MaxSpeechTime = maxSpeechTime;
	}



	public void setOwnerSID(long ownerSid) {
		OwnerSID = ownerSid;
	}



	public void setOwnerUID(long ownerUid) {
		OwnerUID = ownerUid;
	}



	public void setReceiver_UID(long receiverUid) {
		Receiver_UID = receiverUid;
	}



	public void setSender_UID(long senderUid) {
		Sender_UID = senderUid;
	}



	public void setVoiceChannelType(String voiceChannelType) {
		VoiceChannelType = voiceChannelType;
	}



	
	
	
}
