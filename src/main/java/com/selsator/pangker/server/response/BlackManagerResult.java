/*
 * Response for adding or listing blacklisted users: a list of UserItem entries plus two integer
 * counters, on top of the BaseResult status fields.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserItem;

import java.util.List;

/**
 * 添加、获取黑名单响应实体
 * 
 */
public class BlackManagerResult extends BaseResult {
	
	//黑名单集合
	private List<UserItem> users;
	//状态
	private int count;
	private int tcount;

	public BlackManagerResult() {
		super();
	}

	/**
	 * Writes errorCode and errorMessage straight into the inherited public fields instead of
	 * calling setResult; count and tcount stay 0.
	 */
	public BlackManagerResult(int errorCode, String errorMessage, List<UserItem> users) {
		super();
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
		this.users = users;
	}

	public int getCount() {
		return count;
	}

	public int getTcount() {
		return tcount;
	}

	public List<UserItem> getUsers() {
		return users;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTcount(int tcount) {
		this.tcount = tcount;
	}

	public void setUsers(List<UserItem> users) {
		this.users = users;
	}

}
