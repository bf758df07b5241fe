/*
 * Request values for P2PFarther.getNP2TS_Seeds, which takes it together with version and
 * compression arguments, a P2PInterface callback and a TS2NP_Seed_Resp. The class has no
 * constructor, so every field starts at zero or null and must be set through its setter before
 * use.
 */
package com.selsator.pangker.group;

public class NP2TSSeedsReq {
	
	
	private long senderUID;
	
	private long receiverUID;
	
	private long ownerUID;
	
	private long ownerSID;
	
	private int cityCode;
	
	private short sType;
	
	private short reqType;
	
	/**
	 * rkey is a short, the same type as P2PFarther's RKEY field.
	 */
	private short rkey;

	private String key;

	public int getCityCode() {
		return cityCode;
	}

	public String getKey() {
		return key;
	}

	public long getOwnerSID() {
		return ownerSID;
	}

	public long getOwnerUID() {
		return ownerUID;
	}

	public long getReceiverUID() {
		return receiverUID;
	}

	public short getReqType() {
		return reqType;
	}

	public short getRkey() {
		return rkey;
	}

	public long getSenderUID() {
		return senderUID;
	}

	/**
	 * The getter and setter for sType keep the lowercase s after get and set.
	 */
	public short getsType() {
		return sType;
	}

	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setOwnerSID(long ownerSID) {
		this.ownerSID = ownerSID;
	}

	public void setOwnerUID(long ownerUID) {
		this.ownerUID = ownerUID;
	}

	public void setReceiverUID(long receiverUID) {
		this.receiverUID = receiverUID;
	}

	public void setReqType(short reqType) {
		this.reqType = reqType;
	}

	public void setRkey(short rkey) {
		this.rkey = rkey;
	}

	public void setSenderUID(long senderUID) {
		this.senderUID = senderUID;
	}

	public void setsType(short sType) {
		this.sType = sType;
	}

}
