/*
 * Names one identity, marks whether it is the default one, and links it to a WorldInfo object. The
 * getter for the flag is spelled isIsdefault.
 */
package com.selsator.pangker.entity;

import java.io.Serializable;

public class UmcIdentityInfo implements Serializable{

	private String identityname;
	/**
	 * False until setIsdefault(true) is called.
	 */
	private boolean isdefault;
	private WorldInfo worldInfo;
	
	public String getIdentityname() {
		return identityname;
	}
	public WorldInfo getWorldInfo() {
		return worldInfo;
	}
	public boolean isIsdefault() {
		return isdefault;
	}
	public void setIdentityname(String identityname) {
		this.identityname = identityname;
	}
	public void setIsdefault(boolean isdefault) {
		this.isdefault = isdefault;
	}
	public void setWorldInfo(WorldInfo worldInfo) {
		this.worldInfo = worldInfo;
	}
	
}
