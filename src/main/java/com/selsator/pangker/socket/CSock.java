/*
 * Mutable pair of ints naming one socket; nothing here validates or interprets them.
 */
package com.selsator.pangker.socket;

/**
 * A socket handle of the socket layer (JavaSock): its id, and the session number of a session socket.
 */
public class CSock {

	private int sockID;

	private int sessionNo;

	/**
	 * Leaves both ids at 0; callers fill them in through the setters.
	 */
	public CSock() {
	}

	public CSock(int sockID, int sessionNo) {
		this.sockID = sockID;
		this.sessionNo = sessionNo;
	}

	public int getSockID() {
		return sockID;
	}

	public int getSessionNo() {
		return sessionNo;
	}

	public void setSockID(int sockID) {
		this.sockID = sockID;
	}

	public void setSessionNo(int sessionNo) {
		this.sessionNo = sessionNo;
	}
}
