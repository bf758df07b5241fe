/*
 * Holds suggested users to follow as UserInfo entries, with count and sumCount totals filled
 * through setters.
 */
package com.selsator.pangker.server.response;

import com.selsator.pangker.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SearchFriendUserAttentionsResult
 * @Description: 查询推荐关注人返回信息
 */
public class SearchFriendUserAttentionsResult extends BaseResult {

	private static final long serialVersionUID = 1L;
	/**
	 * Both totals start at -1 rather than 0, so an unset total can be told apart from a real zero.
	 */
	private int count = -1;
	private int sumCount = -1;
	private List<UserInfo> users;

	public SearchFriendUserAttentionsResult() {
		// The list starts empty, so getUsers is non-null until setUsers is given null.
		this.users = new ArrayList<UserInfo>();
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
