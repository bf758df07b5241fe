/*
 * Carries one page of followed users as UserInfo entries with count and sumCount totals. It also
 * has its own public error code and message, which only the two-argument constructor fills.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询关注人列表Result
 */
public class SearchAttentsResult extends BaseResult {

	private static final long serialVersionUID = 1L;

	private int count;

	private int sumCount;

	/**
	 * Starts at -1 and stays there unless the two-argument constructor or direct field access
	 * changes it.
	 */
	public int errorCode = -1;

	/**
	 * Starts as an empty list, so getUsers is non-null until setUsers is given null.
	 */
	private List<UserInfo> users = new ArrayList<UserInfo>();

	public String errorMessage;

	public SearchAttentsResult() {
	}

	public SearchAttentsResult(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getCount() {
		return count;
	}

	public int getSumCount() {
		return sumCount;
	}

	public List<UserInfo> getUsers() {
		return users;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}

	public void setUsers(List<UserInfo> users) {
		this.users = users;
	}
}
