/*
 * Plain data holder for the seed server's reply: sender and receiver UIDs, an error code and an
 * array of SeedInfo.
 */
package com.selsator.pangker.group;

/**
 * Reply of the seed server: ErrorCode 0 is success and SeedList holds the servers to use.
 */
public class TS2NP_Seed_Resp {
	private long SenderUID;
	private long ReceiverUID;
	private short ErrorCode;
	/**
	 * Null until set; the setter keeps the caller's array itself, so later changes to that array
	 * show here.
	 */
	private SeedInfo[] SeedList;

	public TS2NP_Seed_Resp() {
	}

	public long getSenderUID() {
		return SenderUID;
	}

	public void setSenderUID(long SenderUID) {
		this.SenderUID = SenderUID;
	}

	public long getReceiverUID() {
		return ReceiverUID;
	}

	public void setReceiverUID(long ReceiverUID) {
		this.ReceiverUID = ReceiverUID;
	}

	public short getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(short ErrorCode) {
		this.ErrorCode = ErrorCode;
	}

	public SeedInfo[] getSeedList() {
		return SeedList;
	}

	public void setSeedList(SeedInfo[] SeedList) {
		this.SeedList = SeedList;
	}

}
