/*
 * Bundles one user's collected parameters: an authenticator string, the user id, the user's
 * profile, the last known location and a push-notice flag, all held behind plain accessors.
 */
package com.selsator.pangker.entity.index;

import com.selsator.pangker.entity.Location;

import java.io.Serializable;

public class ParameterUserCollect implements Serializable{
	 private String    authenticator;
     private Location   lastlocation;
     private String     userid;
     private User    userinfo;
     /**
      * pushnotice defaults to false, so push notices stay off until setPushnotice(true) is called.
      */
     private boolean    pushnotice;
     
     
	public String getAuthenticator() {
		return authenticator;
	}
	public Location getLastlocation() {
		return lastlocation;
	}
	public String getUserid() {
		return userid;
	}
	public User getUserinfo() {
		return userinfo;
	}
	public boolean isPushnotice() {
		return pushnotice;
	}
	public void setAuthenticator(String authenticator) {
		this.authenticator = authenticator;
	}
	public void setLastlocation(Location lastlocation) {
		this.lastlocation = lastlocation;
	}
	public void setPushnotice(boolean pushnotice) {
		this.pushnotice = pushnotice;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public void setUserinfo(User userinfo) {
		this.userinfo = userinfo;
	}
}
