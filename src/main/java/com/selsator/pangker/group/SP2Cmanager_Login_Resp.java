/*
 * Plain data holder for the room server's login reply: sender and receiver UIDs, an error code and
 * the server clock.
 */
package com.selsator.pangker.group;

/**
 * Login reply from the room server; Error_Code 0 is success and ServerTime is the server's clock in milliseconds.
 */
public class SP2Cmanager_Login_Resp {
	private long Sender_UID;
	private long Receiver_UID;
	private short Error_Code;
	/**
	 * A long because milliseconds overflow an int after about 24.8 days; the value is the server's
	 * clock, not the device's.
	 */
	private long ServerTime;

	public SP2Cmanager_Login_Resp() {
	}

	public long getSender_UID() {
		return Sender_UID;
	}

	public void setSender_UID(long Sender_UID) {
		this.Sender_UID = Sender_UID;
	}

	public long getReceiver_UID() {
		return Receiver_UID;
	}

	public void setReceiver_UID(long Receiver_UID) {
		this.Receiver_UID = Receiver_UID;
	}

	public short getError_Code() {
		return Error_Code;
	}

	public void setError_Code(short Error_Code) {
		this.Error_Code = Error_Code;
	}

	public long getServerTime() {
		return ServerTime;
	}

	public void setServerTime(long ServerTime) {
		this.ServerTime = ServerTime;
	}

}
