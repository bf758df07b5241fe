/*
 * Carries the values of a file upload request: two UIDs, an owner UID and SID, a short Wkey, the
 * file name, a long size and an MD5 string. P2PFarther.getFile2SP_Upload_Req takes an instance and
 * returns a byte array. The constructor fills each field, and its setter can replace it later.
 */
package com.selsator.pangker.group;

public class File2SP_Upload_Req {

	private long Sender_UID;

	

	private long Receiver_UID;

	

	private long OwnerUID;

	

	private long OwnerSID;

	

	/**
	 * Wkey is a short, the same type as P2PFarther's WKEY field.
	 */
	private short Wkey;

	

	private String FlieName;

	

	/**
	 * FileSize is a long, so sizes beyond the int range fit without overflow.
	 */
	private long FileSize;

	

	/**
	 * MD5 is kept as the String it was given; nothing here checks its length or format.
	 */
	private String MD5;

	public File2SP_Upload_Req(long senderUid, long receiverUid, long ownerUID,
			long ownerSID, short wkey, String flieName, long fileSize, String mD5) {
		super();
		this.Sender_UID = senderUid;
		this.Receiver_UID = receiverUid;
		this.OwnerUID = ownerUID;
		this.OwnerSID = ownerSID;
		this.Wkey = wkey;
		this.FlieName = flieName;
		this.FileSize = fileSize;
		this.MD5 = mD5;
	}

	
	
	public long getFileSize() {
		return FileSize;
	}

	public String getFlieName() {
		return FlieName;
	}

	

	public String getMD5() {
		return MD5;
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

	public short getWkey() {
		return Wkey;
	}



	public void setFileSize(long fileSize) {
		FileSize = fileSize;
	}



	public void setFlieName(String flieName) {
		FlieName = flieName;
	}



	public void setMD5(String md5) {
		MD5 = md5;
	}



	public void setOwnerSID(long ownerSID) {
		OwnerSID = ownerSID;
	}



	public void setOwnerUID(long ownerUID) {
		OwnerUID = ownerUID;
	}



	public void setReceiver_UID(long receiverUid) {
		Receiver_UID = receiverUid;
	}



	public void setSender_UID(long senderUid) {
		Sender_UID = senderUid;
	}



	public void setWkey(short wkey) {
		Wkey = wkey;
	}



}
