/*
 * Reports who is speaking: routing IDs, the speaker's UID and two short speech type codes.
 * isSpeecher checks a UID against the speaker, and P2PInterface.setSP2CRoom_Speech_Notify receives
 * the object.
 */
package com.selsator.pangker.group;

public class SP2CRoom_Speech_Notify {
	private long Sender_UID;
	private long Receiver_UID;
	private long OwnerUID;
	private long OwnerSID;
	private long SpeekerUID;
	private short StartSpeechType;
	private short SpeechType;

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

	public short getSpeechType() {
		return SpeechType;
	}

	public long getSpeekerUID() {
		return SpeekerUID;
	}

	public short getStartSpeechType() {
		return StartSpeechType;
	}

	/**
	 * Returns true only on an exact match, for example SpeekerUID 1001 with isSpeecher(1001). On a
	 * fresh instance SpeekerUID is 0, so isSpeecher(0) is also true.
	 */
	public boolean isSpeecher(long UID) {

		return this.SpeekerUID == UID;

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

	public void setSpeechType(short speechType) {
		SpeechType = speechType;
	}

	public void setSpeekerUID(long speekerUid) {
		SpeekerUID = speekerUid;
	}

	public void setStartSpeechType(short startSpeechType) {
		StartSpeechType = startSpeechType;
	}

	/**
	 * toString lists SpeechType before StartSpeechType, the reverse of their field order.
	 */
	@Override
	public String toString() {
		return "SP2CRoom_Speech_Notify [Sender_UID=" + Sender_UID
				+ ", Receiver_UID=" + Receiver_UID + ", OwnerUID=" + OwnerUID
				+ ", OwnerSID=" + OwnerSID + ", SpeekerUID=" + SpeekerUID
				+ ", SpeechType=" + SpeechType + ", StartSpeechType="
				+ StartSpeechType + "]";
	}

}
