/*
 * Holds one seed's address and ports as ints, set and read through accessors.
 */
package com.selsator.pangker.group;

/**
 * One seed from the seed server: the room server's IPv4 address as an int (first octet highest) and its reliable and unreliable (session) ports.
 */
public class SeedInfo {
	private int IP;
	private int RePort;
	private int UnRePort;

	public SeedInfo() {
	}

	public int getIP() {
		return IP;
	}

	public void setIP(int IP) {
		this.IP = IP;
	}

	public int getRePort() {
		return RePort;
	}

	public void setRePort(int RePort) {
		this.RePort = RePort;
	}

	public int getUnRePort() {
		return UnRePort;
	}

	public void setUnRePort(int UnRePort) {
		this.UnRePort = UnRePort;
	}

}
