/*
 * Pairs an owner's user id and a contact's user id, both exchanged with the server, with data held
 * only locally: the contact's phone number and an int relation code. Nothing is checked or
 * derived.
 */
package com.selsator.pangker.entity;

public class PKContacts {
	//=============================
	//以下是服务器端相关变量
	private String myUserID;//用户ID 
	private String rUserID;//联系人 用户ID
	//======================
	//以下是本地相关变量
	private String phone;
	/**
	 * Starts at 0 until setRelation stores another code.
	 */
	private int relation=0;
	
	public String getMyUserID() {
		return myUserID;
	}
	public String getPhone() {
		return phone;
	}
	public int getRelation() {
		return relation;
	}
	/**
	 * @return the rUserID
	 */
	public String getrUserID() {
		return rUserID;
	}
	public void setMyUserID(String myUserID) {
		this.myUserID = myUserID;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setRelation(int relation) {
		this.relation = relation;
	}
	/**
	 * @param rUserID the rUserID to set
	 */
	public void setrUserID(String rUserID) {
		this.rUserID = rUserID;
	}
}
