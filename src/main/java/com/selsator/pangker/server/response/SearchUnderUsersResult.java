/*
 * Holds a page of SimpleUserInfo users with four separate totals. Setters fill each total
 * independently, and none of them is computed from the list.
 */
package com.selsator.pangker.server.response;

import java.util.List;

/**
 * @ClassName: SearchUnderUsersResult
 * @Description: 查询挂靠用户
 */
public class SearchUnderUsersResult extends BaseResult {

	private int count;

	/**
	 * notPangkerCount and pangkerCount are stored as given. Nothing here checks that they add up
	 * to count or sumCount.
	 */
	private int notPangkerCount;

	private int pangkerCount;

	private int sumCount;

	/**
	 * No constructor creates this list, so getUsers returns null until setUsers is called.
	 */
	private List<SimpleUserInfo> users;

	public int getCount() {
		return count;
	}

	public int getNotPangkerCount() {
		return notPangkerCount;
	}

	public int getPangkerCount() {
		return pangkerCount;
	}

	public int getSumCount() {
		return sumCount;
	}

	public List<SimpleUserInfo> getUsers() {
		return users;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setNotPangkerCount(int notPangkerCount) {
		this.notPangkerCount = notPangkerCount;
	}

	public void setPangkerCount(int pangkerCount) {
		this.pangkerCount = pangkerCount;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}

	public void setUsers(List<SimpleUserInfo> users) {
		this.users = users;
	}

}
