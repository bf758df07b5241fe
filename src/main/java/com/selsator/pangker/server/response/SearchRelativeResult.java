/*
 * Holds a page of UserItem records with count and sumCount totals, filled only through setters.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserItem;

import java.util.List;

public class SearchRelativeResult extends BaseResult {

	private int count;
	
	private int sumCount;

	/**
	 * No constructor creates this list, so getUsers returns null until setUsers is called.
	 */
	private List<UserItem> users;
	
	
	public int getCount() {
		return count;
	}
	
	public int getSumCount() {
		return sumCount;
	}
	
	public List<UserItem> getUsers() {
		return users;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}
	
	public void setUsers(List<UserItem> users) {
		this.users = users;
	}
}
