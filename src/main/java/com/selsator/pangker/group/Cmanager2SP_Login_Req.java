/*
 * Holds the sender and receiver UIDs plus an authenticator string for a login request;
 * P2PFarther.getCmanager2SP_Login_Req takes an instance and returns a byte array.
 */
package com.selsator.pangker.group;

public class Cmanager2SP_Login_Req {

	private long Sender_UID;

	private long Receiver_UID;

	private String Authenticator;

	/**
	 * The constructor and the setters are the only ways to fill the fields, and the authenticator
	 * is stored as given, null included.
	 */
	public Cmanager2SP_Login_Req(long senderUid, long receiverUid,
			String authenticator) {
		super();
		this.Sender_UID = senderUid;
		this.Receiver_UID = receiverUid;
		this.Authenticator = authenticator;
	}

	
	
	public String getAuthenticator() {
		return Authenticator;
	}

	public long getReceiver_UID() {
		return Receiver_UID;
	}

	public long getSender_UID() {
		return Sender_UID;
	}

	public void setAuthenticator(String authenticator) {
		Authenticator = authenticator;
	}

	public void setReceiver_UID(long receiverUid) {
		Receiver_UID = receiverUid;
	}

	public void setSender_UID(long senderUid) {
		Sender_UID = senderUid;
	}

}
