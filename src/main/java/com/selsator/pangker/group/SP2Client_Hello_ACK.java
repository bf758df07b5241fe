/*
 * Holds only the sender UID of a heartbeat answer.
 */
package com.selsator.pangker.group;

/**
 * Answer to a heartbeat (Cmanager2SP_Hello).
 */
public class SP2Client_Hello_ACK {
	private long Sender_UID;

	public SP2Client_Hello_ACK() {
	}

	public long getSender_UID() {
		return Sender_UID;
	}

	public void setSender_UID(long Sender_UID) {
		this.Sender_UID = Sender_UID;
	}

	/**
	 * Sets the sender at once, unlike the empty constructor, which leaves it 0.
	 */
	public SP2Client_Hello_ACK(long senderUID) {
		this.Sender_UID = senderUID;
	}

}
