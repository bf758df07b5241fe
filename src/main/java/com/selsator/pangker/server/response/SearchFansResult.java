/*
 * Holds one page of fans as UserItem entries with count and sumCount totals. The constructor
 * creates the list, so it is non-null until setUsers replaces it.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询粉丝列表返回数据
 */
public class SearchFansResult extends BaseResult implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private int count;

	private int sumCount;

	private List<UserItem> users;

	public SearchFansResult() {
		this.users = new ArrayList<UserItem>();
	}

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

	/**
	 * Stores the given reference, so later changes to that list show through getUsers.
	 */
	public void setUsers(List<UserItem> users) {
		this.users = users;
	}
}
